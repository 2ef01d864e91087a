/*
 * One ordered product line: id, name, parent name, image, quantity, total as a string and display
 * metadata.
 */
package com.peldeno.app220990.network.models.order

data class LineItem(
    val id: Int = 0,
    val name: String? = "",
    val parent_name: String? = "",
    val image: LineItemImage? = null,
    val quantity: Int? = 0,
    val total: String? = "",
    val meta_data: List<LineItemMeta>? = null
)
