/*
 * Describes one page entry: its ids, name, slug, taxonomy, count and links.
 */
package com.peldeno.app220990.network.models.customApi.pages

/**
 * Only term_id is nullable and defaults to null when omitted; acf and meta accept a value of any
 * type.
 */
data class CustomPageListItem(
    val _links: Links,
    val acf: Any,
    val count: Int,
    val description: String,
    val id: Int,
    val term_id: Int? = null,
    val link: String,
    val meta: Any,
    val name: String,
    val parent: Int,
    val slug: String,
    val taxonomy: String
)
