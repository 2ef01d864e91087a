/*
 * Holds the v1 and v2 routes and statuses for blogs and builds their URL, with "blogs" as the
 * route when v1_route is null.
 */
package com.peldeno.app220990.network.models.defaultData

import androidx.compose.ui.platform.u2_2
import java.io.Serializable

data class ApiAmsWcGetBlogs(
    val v1_route : String? = null,
    val v1_status : Int? = 0,
    val v2_route : String = "",
    val v2_status : Int? = 0
): Serializable {

    val apiUrl: String
        get() {
            // Base u2_2.y is used only when u2_2.t holds and v2_status is 1; every other case
            // takes u2_2.x with the v1 route.
            return if(u2_2.t && (v2_status?.equals(1))!!){
                "${u2_2.y}/${if(v2_route.isNotEmpty())
                    "$v2_route"
                else
                    "${v1_route ?: "blogs"}"
                }"
            } else{
                "${u2_2.x}/${v1_route ?: "blogs"}"
            }
        }

}
