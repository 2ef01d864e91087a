/*
 * Immutable term record holding a nested Links value; data class equality covers all constructor
 * fields, Links included.
 */
package com.peldeno.app220990.network.models.postDetailResponse

data class WpTerm(
    val embeddable: Boolean,
    val href: String,
    val taxonomy: String,
    val _links: Links,
    val id: Int,
    val link: String,
    val name: String,
    val slug: String
)
