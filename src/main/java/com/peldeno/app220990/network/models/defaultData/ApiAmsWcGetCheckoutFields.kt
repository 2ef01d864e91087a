/*
 * Builds the checkout-fields endpoint URL from two route versions, using the u2_2.y base only when
 * u2_2.t holds and v2_status is 1.
 */
package com.peldeno.app220990.network.models.defaultData

import androidx.compose.ui.platform.u2_2
import java.io.Serializable

data class ApiAmsWcGetCheckoutFields(
    val v1_route: String? = null,
    val v1_status: Int? = 0,
    val v2_route:String = "",
    val v2_status: Int? = 0
): Serializable{

    val apiUrl: String get() {
        if (u2_2.t){
            if (v2_status?.equals(1)!!){
                // With v2_route empty and v1_route null, this gives u2_2.y/checkout-fields.
                return if (v2_route.isNotEmpty()) "${u2_2.y}/${v2_route}" else "${u2_2.y}/${v1_route ?: "checkout-fields"}"
            }
        }
        return "${u2_2.x}/${v1_route ?: "checkout-fields"}"
    }

}
