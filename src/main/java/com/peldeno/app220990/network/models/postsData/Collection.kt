/*
 * Immutable holder for a single href string, compared by value.
 */
package com.peldeno.app220990.network.models.postsData

data class Collection(
    val href: String
)
