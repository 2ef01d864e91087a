/*
 * A filter attribute with its id, name, label and list of selectable values.
 */
package com.peldeno.app220990.network.models.filterSort

data class FilterResponse(
    val id: Int = 0,
    val name: String? = "",
    val label: String? = "",
    val values: List<Values> = emptyList()
)
