package com.peldeno.app220990.network.models.defaultData

/**
 * Header secondary colour: the parsed app_data colours and the raw portal_data string.
 */
data class HeaderSecondaryColorObject(
    val app_data: App_data? = null,
    val portal_data: String? = ""
)
