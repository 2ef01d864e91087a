/*
 * Model holding the app icon's display string, which defaults to empty.
 */
package com.peldeno.app220990.network.models.defaultData

data class AppIcon(
    val display: String? = ""
)
