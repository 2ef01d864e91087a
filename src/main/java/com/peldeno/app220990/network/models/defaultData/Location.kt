/*
 * Immutable holder for three required strings; equality and copy come from the data class.
 */
package com.peldeno.app220990.network.models.defaultData

data class Location(
    val ad_position: String,
    val item: String,
    val module_name: String
)
