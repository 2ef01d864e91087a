/*
 * A user's points and cart line items; no field has a default, so each one must be given.
 */
package com.peldeno.app220990.network.models.rewards

data class EffectiveRewardsDiscountModel(
    val user_id: String,
    val points: String,
    val line_items: List<LineItemsRewards>
)
