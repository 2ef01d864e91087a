/*
 * A serializable product attribute; defaultSelectedValue is its only var, so it can change after
 * creation.
 */
package com.peldeno.app220990.network.models.asyncDashboard

import java.io.Serializable

data class Attribute(
    val id: Int = 0,
    val name: String? = "",
    val option: String? = null,
    val options: List<String>? = null,
    val visible: Boolean = true,
    val variation: Boolean = false,
    var defaultSelectedValue: String? = null
) : Serializable
