package com.peldeno.app220990.network.models.cart

import com.peldeno.app220990.network.models.asyncDashboard.Value

/**
 * A cart product while coupons are applied: its base price and the coupons that reach it.
 */
data class CouponsAppliedProduct(
    val product: Value,
    val quantity: Int,
    val basePrice: Double,
    val onSale: Boolean
) {
    val coupons = ArrayList<CouponProperties>()
    var discountedPrice: Double = 0.0

    /** Adds the coupon [code] of discount [type] ("percent", "fixed_cart", "fixed_product") with its [amount] and [label]; a coupon reaches a product once. */
    fun addCoupons(code: String, type: String, amount: String, label: String) {
        if (coupons.none { it.code == code }) coupons.add(CouponProperties(code, type, amount, label))
    }

    fun removeCoupons(code: String) {
        coupons.removeAll { it.code == code }
    }

    fun removeAllCoupons() {
        coupons.clear()
    }

    data class CouponProperties(
        val code: String,
        val type: String,
        var amount: String,
        val label: String
    )
}
