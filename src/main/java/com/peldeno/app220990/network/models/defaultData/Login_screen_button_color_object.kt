/*
 * Pairs app_data with portal_data; here app_data defaults to null, not App_data().
 */
package com.peldeno.app220990.network.models.defaultData

data class Login_screen_button_color_object(
    val app_data: App_data? = null,
    val portal_data: String? = ""
)
