/*
 * Holds button colour data, using AppDataHeader rather than App_data; both fields default to
 * non-null values.
 */
package com.peldeno.app220990.network.models.defaultData

data class ButtonColorObject(
    val app_data: AppDataHeader? = AppDataHeader(),
    val portal_data: String? = ""
)
