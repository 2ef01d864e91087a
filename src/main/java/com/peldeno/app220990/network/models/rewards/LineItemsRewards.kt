/*
 * One cart line: a product id as text and its quantity, both mutable.
 */
package com.peldeno.app220990.network.models.rewards

data class LineItemsRewards(
    var product_id: String = "",
    var quantity: Int = 0
)
