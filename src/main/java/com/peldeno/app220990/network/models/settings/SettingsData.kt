/*
 * A serializable list of setting items that also carries an isPlugin flag, false by default.
 */
package com.peldeno.app220990.network.models.settings

import java.io.Serializable

class SettingsData : ArrayList<SettingsDataItem>(), Serializable {
    val isPlugin: Boolean? = false
}
