/*
 * One ad entry, whose ad_position is a non-null string defaulting to "0", alongside its status,
 * type, unit id and locations.
 */
package com.peldeno.app220990.network.models.defaultData

data class AppMonetizationDataItem(
    val ad_position: String = "0",
    val ad_status: String? = "",
    val type: String? = "",
    val android_ad_unit_id: String? = "",
    val location: List<Location>? = null
)
