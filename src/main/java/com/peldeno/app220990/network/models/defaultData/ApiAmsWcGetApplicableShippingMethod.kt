/*
 * Holds the v1 and v2 routes and statuses for the applicable-shipping-method endpoint and builds
 * its URL from them, joining a base from u2_2 and a route with a slash.
 */
package com.peldeno.app220990.network.models.defaultData

import androidx.compose.ui.platform.u2_2
import java.io.Serializable

data class ApiAmsWcGetApplicableShippingMethod(
    val v1_route : String = "",
    val v1_status : Int? = 0,
    val v2_route : String = "",
    val v2_status : Int? = 0
): Serializable {

    val apiUrl: String
        get() {
            // The v2 branch needs u2_2.t and v2_status equal to 1; inside it, an empty v2_route
            // falls back to v1_route, so the base is u2_2.y but the route is the v1 one.
            return if(u2_2.t && (v2_status?.equals(1))!!){
                "${u2_2.y}/${if(v2_route.isNotEmpty())
                    "$v2_route"
                else
                    "${v1_route ?: "verify-cart-items"}"
                }"
            } else{
                "${u2_2.x}/${v1_route ?: "verify-cart-items"}"
            }
        }
}
