/*
 * Base style: the header app name and the header secondary colour object.
 */
package com.peldeno.app220990.network.models.defaultData

data class BaseStyle(
    val header_app_name: String? = "",
    val header_secondary_color_object: HeaderSecondaryColorObject? = null
)
