/*
 * The points ratio, the cart's minimum and maximum discount and the effective discount value, all
 * kept as nullable strings.
 */
package com.peldeno.app220990.network.models.rewards

data class RewardDiscountModel(
    val wc_points_rewards_redeem_points_ratio: String? = "",
    val wc_points_rewards_cart_min_discount: String? = "",
    val wc_points_rewards_cart_max_discount: String? = "",
    val effective_discount_value: String? = ""
)
