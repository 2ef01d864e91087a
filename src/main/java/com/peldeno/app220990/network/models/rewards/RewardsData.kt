/*
 * The store's points-and-rewards settings, all as text: the redeem and earn ratios, earn rounding,
 * cart discount limits, a partial-redemption flag and the effective discount. The single-product
 * message is the only non-null field.
 */
package com.peldeno.app220990.network.models.rewards

data class RewardsData(
    val wc_points_rewards_redeem_points_ratio: String? = "",
    val wc_points_rewards_cart_min_discount: String? = "",
    val wc_points_rewards_cart_max_discount: String? = "",
    val wc_points_rewards_partial_redemption_enabled: String? = "",
    val effective_discount_value: String? = "",
    val wc_points_rewards_earn_points_ratio: String? = "",
    val wc_points_rewards_earn_points_rounding: String? = "",
    val wc_points_rewards_single_product_message: String = ""
)
