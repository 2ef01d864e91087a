/*
 * Builds the coupons endpoint URL, using u2_2.y with v2_route only when u2_2.t holds and v2_status
 * is 1.
 */
package com.peldeno.app220990.network.models.defaultData

import androidx.compose.ui.platform.u2_2
import java.io.Serializable

data class ApiAmsWcGetCoupon(
    val v1_route: String = "",
    val v1_status: Int? = 0,
    val v2_route:String = "",
    val v2_status: Int? = 0
): Serializable{

    val apiUrl: String get() {
        if (u2_2.t){
            if (v2_status?.equals(1)!!){
                return if (v2_route.isNotEmpty()) "${u2_2.y}/${v2_route}" else "${u2_2.y}/${v1_route ?: "coupons"}"
            }
        }
        // For example, a v1_route of "list" gives u2_2.x/list.
        return "${u2_2.x}/${v1_route ?: "coupons"}"
    }

}
