/*
 * An option name with a mutable selection flag.
 */
package com.peldeno.app220990.network.models.checkoutFields

data class MultipleOptionData(
    val name: String,
    var isSelected: Boolean
)
