/*
 * Holds one order id as a mutable, non-null string.
 */
package com.peldeno.app220990.network.models.order

data class GetOrderDetails(
    var order_id: String = ""
)
