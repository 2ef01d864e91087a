/*
 * One shipping method with its cost and tax as text; isChecked is the only mutable field, false by
 * default.
 */
package com.peldeno.app220990.network.models.shipping

data class ShippingMethodResponse(
    val id: String? = "",
    val method_id: String? = "",
    val title: String? = "",
    val cost: String? = "",
    val tax: String? = "",
    var isChecked: Boolean = false
)
