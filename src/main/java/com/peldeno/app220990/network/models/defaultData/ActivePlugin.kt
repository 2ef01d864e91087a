/*
 * Wraps a single plugin string, empty by default.
 */
package com.peldeno.app220990.network.models.defaultData

data class ActivePlugin(
    val plugin: String? = ""
)
