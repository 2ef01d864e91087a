/*
 * Holds two route names and their status codes for custom post details; unlike the neighbouring
 * classes, it derives no URL.
 */
package com.peldeno.app220990.network.models.defaultData

import java.io.Serializable

data class ApiAmsWcGetCustomPostDetails(
    val v1_route: String = "",
    val v1_status: Int? = 0,
    val v2_route:String = "",
    val v2_status: Int? = 0
): Serializable{

}
