/*
 * Immutable triple of key, label and value strings, compared by value.
 */
package com.peldeno.app220990.network.models.postsData

data class AmsAcf(
    val key: String,
    val label: String,
    val value: String
)
