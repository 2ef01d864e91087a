/*
 * Order model: id, status, currency symbol, dates, totals as strings, note, payment method and
 * URLs, and its line items. Billing and shipping use the userProfile models. date_paid defaults to
 * null, while the other strings default to empty.
 */
package com.peldeno.app220990.network.models.order

import com.peldeno.app220990.network.models.userProfile.Billing
import com.peldeno.app220990.network.models.userProfile.Shipping

data class CreateOrderResponse(
    val id: Int = 0,
    val status: String? = "",
    val currency_symbol: String? = "",
    val date_created: String? = "",
    val total: String? = "",
    val total_tax: String? = "",
    val shipping_total: String? = "",
    val discount_total: String? = "",
    val customer_note: String? = "",
    val payment_method: String? = "",
    val payment_method_title: String? = "",
    val date_paid: String? = null,
    val payment_url: String? = "",
    val order_checkout_payment_url: String? = "",
    val billing: Billing? = null,
    val shipping: Shipping? = null,
    val line_items: List<LineItem>? = null
)
