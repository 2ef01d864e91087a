package com.peldeno.app220990.network.models.asyncDashboard

import java.io.Serializable

data class Attribute(
    val id: Int = 0,
    val name: String? = "",
    val options: List<String>? = null,
    var defaultSelectedValue: String? = null
) : Serializable
