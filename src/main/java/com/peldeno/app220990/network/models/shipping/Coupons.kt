/*
 * A coupon code and its amount, both mutable strings defaulting to empty.
 */
package com.peldeno.app220990.network.models.shipping

data class Coupons(
    var code: String = "",
    var amount: String = ""
)
