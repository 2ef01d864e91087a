/*
 * A product id and a quantity, both mutable, defaulting to empty and 0.
 */
package com.peldeno.app220990.network.models.order

data class ProductItems(
    var product_id: String = "",
    var quantity: Int = 0
)
