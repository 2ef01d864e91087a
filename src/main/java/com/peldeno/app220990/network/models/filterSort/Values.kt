/*
 * One filter term; isSelected is mutable, so a selection can be toggled in place.
 */
package com.peldeno.app220990.network.models.filterSort

data class Values(
    val term_id: Int = 0,
    val name: String? = "",
    val label: String? = "",
    var isSelected: Boolean = false
)
