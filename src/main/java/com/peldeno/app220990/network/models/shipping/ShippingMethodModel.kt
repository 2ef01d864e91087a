/*
 * Bundles coupons, a shipping address and the order's product lines; none of the three has a
 * default value.
 */
package com.peldeno.app220990.network.models.shipping

import com.peldeno.app220990.network.models.order.ProductItems
import com.peldeno.app220990.network.models.userProfile.Shipping

data class ShippingMethodModel(
    val coupons: List<Coupons>,
    val shipping: Shipping,
    val product_lines: List<ProductItems>
)
