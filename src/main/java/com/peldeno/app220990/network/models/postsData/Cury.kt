/*
 * Immutable href and name with a templated flag, compared by value.
 */
package com.peldeno.app220990.network.models.postsData

data class Cury(
    val href: String,
    val name: String,
    val templated: Boolean
)
