package com.peldeno.app220990.network.models.defaultData

/**
 * Same shape as App_data, used by the button colour objects.
 */
data class AppDataHeader(
    val colors: List<ColorItem> = emptyList()
)
