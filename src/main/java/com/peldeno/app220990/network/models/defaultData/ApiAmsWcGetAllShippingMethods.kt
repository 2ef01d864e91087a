/*
 * Carries v1 and v2 route and status values for shipping methods, but builds no URL; here
 * v2_status is a String.
 */
package com.peldeno.app220990.network.models.defaultData

import java.io.Serializable

data class ApiAmsWcGetAllShippingMethods(
    val v1_route : String? = "",
    val v1_status : Int? = 0,
    val v2_route : String? = "",
    val v2_status : String? = ""
): Serializable
