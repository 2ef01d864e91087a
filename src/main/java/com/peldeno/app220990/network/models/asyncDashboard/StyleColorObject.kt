package com.peldeno.app220990.network.models.asyncDashboard

import com.peldeno.app220990.network.models.defaultData.App_data

/**
 * A colour setting of a dashboard section.
 */
data class StyleColorObject(
    val app_data: App_data = App_data(),
    val portal_data: String? = ""
)
