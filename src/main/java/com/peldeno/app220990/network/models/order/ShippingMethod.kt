/*
 * A shipping method's total, title, method id and instance id, all held as strings.
 */
package com.peldeno.app220990.network.models.order

data class ShippingMethod(
    val total: String? = "",
    val method_title: String? = "",
    val method_id: String? = "",
    val instance_id: String? = ""
)
