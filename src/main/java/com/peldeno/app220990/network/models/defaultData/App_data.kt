/*
 * Holds a colour's list of ColorItem entries, which is empty by default.
 */
package com.peldeno.app220990.network.models.defaultData

data class App_data(
    val colors: List<ColorItem> = emptyList()
)
