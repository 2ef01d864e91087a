/*
 * A payment method's id, titles, description and enabled state; isChecked is mutable and defaults
 * to false.
 */
package com.peldeno.app220990.network.models.payments

data class PaymentMethodResponse(
    val id: String? = "",
    val title: String? = "",
    val method_title: String? = "",
    val description: String? = "",
    val enabled: Boolean? = null,
    var isChecked: Boolean = false
)
