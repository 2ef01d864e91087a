/*
 * Immutable rendered string paired with a protected flag, compared by value.
 */
package com.peldeno.app220990.network.models.postsData

data class Excerpt(
    val `protected`: Boolean,
    val rendered: String
)
