/*
 * One setting: its id, value and label with its sort option labels, serializable like its list.
 */
package com.peldeno.app220990.network.models.settings

import java.io.Serializable

data class SettingsDataItem(
    val id: String? = "",
    val value: String? = "",
    val label: String? = "",
    val options: SortOptions = SortOptions()
) : Serializable
