package com.peldeno.app220990.network.models.asyncDashboard

/**
 * One section of the home dashboard: its style settings and the values it shows.
 */
data class DashboardDataItem(
    val id: Int = 0,
    val enable: Int = 0,
    val position: Int = 0,
    val label: String? = "",
    val title: String? = "",
    val link: String? = "",
    val action: String? = "",
    val item_type: String? = "",
    val style: Style = Style(),
    val value: List<Value>? = null
)
