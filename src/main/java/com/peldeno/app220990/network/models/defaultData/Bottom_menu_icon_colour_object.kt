/*
 * Holds bottom menu icon colour data; app_data defaults to null and portal_data to an empty
 * string.
 */
package com.peldeno.app220990.network.models.defaultData

data class Bottom_menu_icon_colour_object(
    val app_data: App_data? = null,
    val portal_data: String? = ""
)
