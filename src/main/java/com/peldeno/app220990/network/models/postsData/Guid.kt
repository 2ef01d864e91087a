/*
 * Immutable holder for a single rendered string, compared by value.
 */
package com.peldeno.app220990.network.models.postsData

data class Guid(
    val rendered: String
)
