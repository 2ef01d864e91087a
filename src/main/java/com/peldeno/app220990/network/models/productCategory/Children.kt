/*
 * A category's child node with the same fields as ProductCategoryResponse, nesting further
 * Children to any depth.
 */
package com.peldeno.app220990.network.models.productCategory

data class Children(
    val id: Int = 0,
    val term_id: Int = 0,
    val name: String? = "",
    val parent: Int? = 0,
    val image: Image? = null,
    val children: List<Children>? = null
)
