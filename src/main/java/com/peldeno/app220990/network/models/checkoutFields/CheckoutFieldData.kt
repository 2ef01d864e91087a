/*
 * Groups the billing, shipping and additional CustomCheckoutField lists; each list is null when
 * absent.
 */
package com.peldeno.app220990.network.models.checkoutFields

data class CheckoutFieldData(
    val checkout_billing_fields: List<CustomCheckoutField>? = null,
    val checkout_shipping_fields: List<CustomCheckoutField>? = null,
    val checkout_additional_fields: List<CustomCheckoutField>? = null
)
