package com.peldeno.app220990.network.models.defaultData

/**
 * A colour setting: the parsed app_data and the portal's raw value.
 */
data class ColorObject(
    val app_data: App_data? = null,
    val portal_data: String? = ""
)
