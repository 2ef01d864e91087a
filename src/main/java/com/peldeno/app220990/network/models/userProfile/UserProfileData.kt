/*
 * A user's profile: names, email, optional billing and shipping addresses, and the rewards points
 * balance as text.
 */
package com.peldeno.app220990.network.models.userProfile

data class UserProfileData(
    val id: Int? = 0,
    val email: String? = "",
    val name: String? = "",
    val first_name: String? = "",
    val last_name: String? = "",
    val billing: Billing? = null,
    val shipping: Shipping? = null,
    val ams_rewards_points_balance: String? = ""
)
