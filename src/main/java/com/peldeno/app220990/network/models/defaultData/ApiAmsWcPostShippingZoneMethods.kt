/*
 * Serializable holder of route and status values for two API versions; it builds no URL, and its
 * v2_status is a String rather than an Int.
 */
package com.peldeno.app220990.network.models.defaultData

import java.io.Serializable

data class ApiAmsWcPostShippingZoneMethods(
    val v1_route: String? = "",
    val v1_status: Int? = 0,
    val v2_route: String? = "",
    val v2_status: String? = ""
) : Serializable
