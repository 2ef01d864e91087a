/*
 * Immutable rendered string paired with a protected flag, compared by value.
 */
package com.peldeno.app220990.network.models.postsData

data class Content(
    val `protected`: Boolean,
    val rendered: String
)
