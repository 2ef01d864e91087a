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

    fun addCoupons(code: String, couponCode: String, amount: String, type: String) {
        coupons.add(CouponProperties(code, couponCode, amount, type))
    }

    fun removeCoupons(code: String) {
        coupons.removeAll { it.code == code }
    }

    fun removeAllCoupons() {
        coupons.clear()
    }

    data class CouponProperties(
        val code: String,
        val couponCode: String,
        var amount: String,
        val type: String
    )
}
