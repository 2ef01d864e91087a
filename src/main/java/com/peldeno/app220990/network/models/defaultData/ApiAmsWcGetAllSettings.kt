/*
 * Holds the v1 and v2 routes and statuses for one endpoint and builds its URL, using "settings" as
 * the route when v1_route is null.
 */
package com.peldeno.app220990.network.models.defaultData

import androidx.compose.ui.platform.u2_2
import java.io.Serializable

data class ApiAmsWcGetAllSettings(
    val v1_route : String? = null,
    val v1_status : Int? = 0,
    val v2_route : String = "",
    val v2_status : Int? = 0
): Serializable {

    val apiUrl: String
        get() {
            // Because v2_status == 1 compares a nullable Int, a null status picks the v1 branch;
            // with t true, status 1, v2_route "" and v1_route null, the result is u2_2.y +
            // "/settings".
            return if(u2_2.t && v2_status == 1){
                "${u2_2.y}/${if(v2_route.isNotEmpty())
                "$v2_route"
            else
                "${v1_route ?: "settings"}"
                }"
            } else{
                "${u2_2.x}/${v1_route ?: "settings"}"
            }
        }
}
