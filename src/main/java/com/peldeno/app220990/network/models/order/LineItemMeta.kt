/*
 * One display_key and display_value pair belonging to a line item.
 */
package com.peldeno.app220990.network.models.order

data class LineItemMeta(
    val display_key: String? = "",
    val display_value: String? = ""
)
