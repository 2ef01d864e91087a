/*
 * Immutable pair of an embeddable flag and an href, compared by value.
 */
package com.peldeno.app220990.network.models.postsData

data class Author(
    val embeddable: Boolean,
    val href: String
)
