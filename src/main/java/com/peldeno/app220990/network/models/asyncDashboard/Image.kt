/*
 * A serializable image with three source strings; isSelected is the only mutable field.
 */
package com.peldeno.app220990.network.models.asyncDashboard

import java.io.Serializable

data class Image(
    val id: Int = 0,
    val src: String? = "",
    val thumbnail: String? = "",
    val medium: String? = "",
    var isSelected: Boolean = false
) : Serializable
