/*
 * Two Int flags, for the payment-methods screen and the update-profile toggle at checkout, both
 * defaulting to 0.
 */
package com.peldeno.app220990.network.models.defaultData

data class CheckoutSettings(
    val show_payment_methods_screen_bool: Int? = 0,
    val show_update_profile_toogle_on_checkout: Int? = 0
)
