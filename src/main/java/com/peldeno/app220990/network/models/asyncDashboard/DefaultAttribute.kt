/*
 * A serializable id, name and option triple, each defaulted when absent.
 */
package com.peldeno.app220990.network.models.asyncDashboard

import java.io.Serializable

data class DefaultAttribute(
    val id: Int = 0,
    val name: String? = "",
    val option: String? = ""
) : Serializable
