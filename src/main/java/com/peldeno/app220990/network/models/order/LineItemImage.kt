/*
 * Holds a line item's image src string, which is empty by default.
 */
package com.peldeno.app220990.network.models.order

data class LineItemImage(
    val src: String? = ""
)
