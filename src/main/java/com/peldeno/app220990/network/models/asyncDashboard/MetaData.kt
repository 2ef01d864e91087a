/*
 * A serializable key with a value of any type, null by default.
 */
package com.peldeno.app220990.network.models.asyncDashboard

import java.io.Serializable

data class MetaData(
    val key: String? = "",
    val value: Any? = null
) : Serializable
