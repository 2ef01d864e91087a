/*
 * Immutable value holder pairing optional app data with portal text.
 */
package com.peldeno.app220990.network.models.defaultData

/**
 * portal_data is nullable yet defaults to an empty string, not null.
 */
data class WebView_color_object(
    val app_data: App_data? =null,
    val portal_data:String?=""


)
