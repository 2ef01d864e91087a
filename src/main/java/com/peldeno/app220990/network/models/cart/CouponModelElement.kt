/*
 * Holds one coupon's code, amount, type and restriction lists. Limits, flags and lists are
 * nullable, so null marks a value that is absent. youSaved is the only mutable field and starts at
 * 0.0, so it can be filled in after the coupon is read.
 */
package com.peldeno.app220990.network.models.cart

data class CouponModelElement(
    val id: Int = 0,
    val code: String? = "",
    val amount: String? = "",
    val discount_type: String? = "",
    val description: String? = "",
    val free_shipping: Boolean? = null,
    val exclude_sale_items: Boolean? = null,
    val individual_use: Boolean? = null,
    val product_ids: List<Int>? = null,
    val excluded_product_ids: List<Int>? = null,
    val product_categories: List<Int>? = null,
    val excluded_product_categories: List<Int>? = null,
    val usage_limit: Int? = null,
    val usage_limit_per_user: Int? = null,
    val usage_count: Int? = 0,
    val used_by: List<String>? = null,
    val email_restrictions: List<String>? = null,
    val minimum_amount: String? = "",
    val maximum_amount: String? = "",
    var youSaved: Double = 0.0
)
