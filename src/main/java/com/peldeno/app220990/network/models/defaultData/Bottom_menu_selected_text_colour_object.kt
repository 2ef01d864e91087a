/*
 * Holds selected bottom menu text colour data; a constructor call without app_data gets a new
 * App_data().
 */
package com.peldeno.app220990.network.models.defaultData

data class Bottom_menu_selected_text_colour_object(
    val app_data: App_data? = App_data(),
    val portal_data: String? = ""
)
