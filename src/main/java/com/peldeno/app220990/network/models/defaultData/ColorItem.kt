/*
 * A colour given as a hex string plus an alpha; alpha is a mutable var.
 */
package com.peldeno.app220990.network.models.defaultData

data class ColorItem(
    val hex: String? = null,
    var alpha: Float? = null
)
