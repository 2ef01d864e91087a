/*
 * Holds button text colour data; a constructor call without app_data gets a new AppDataHeader().
 */
package com.peldeno.app220990.network.models.defaultData

data class ButtonTextColorObject(
    val app_data: AppDataHeader? = AppDataHeader(),
    val portal_data: String? = ""
)
