/*
 * A term id, name and parent id; both ids default to zero.
 */
package com.peldeno.app220990.network.models.blogCategories

data class BlogCategoriesItem(
    val term_id: Int? = 0,
    val name: String? = "",
    val parent: Int? = 0
)
