/*
 * A serializable id and name pair, defaulted when absent.
 */
package com.peldeno.app220990.network.models.asyncDashboard

import java.io.Serializable

data class Category(
    val id: Int = 0,
    val name: String? = ""
) : Serializable
