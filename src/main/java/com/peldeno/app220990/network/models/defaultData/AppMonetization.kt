/*
 * Monetization settings: an implementation version, Android settings and the list of ad entries.
 */
package com.peldeno.app220990.network.models.defaultData

data class AppMonetization(
    val implementation_version: String? = "",
    val android: Android? = null,
    val app_monetization_data: List<AppMonetizationDataItem>? = null
)
