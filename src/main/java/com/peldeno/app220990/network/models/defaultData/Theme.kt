package com.peldeno.app220990.network.models.defaultData

/**
 * Top of the theme data: app settings, monetization, base style, dashboard, login screen and
 * add-ons, all nullable and defaulting to null.
 */
data class Theme(
    val app_settings: AppSettings? = null,
    val app_monetization: AppMonetization? = null,
    val base_style: BaseStyle? = null,
    val dashboard_screen: DashboardScreen? = null,
    val loginSignupScreen: LoginSignupScreen? = null,
    val subscription_add_ons: SubscriptionAddOns? = null
)
