/*
 * Pairs an app_data object with a portal_data string, defaulting to App_data() and empty.
 */
package com.peldeno.app220990.network.models.defaultData

data class Login_screen_secondary_color_object(
    val app_data: App_data? = App_data(),
    val portal_data: String? = ""
)
