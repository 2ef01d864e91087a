/*
 * Builds the countries endpoint URL the same way, using the second route version only when u2_2.t
 * holds and v2_status equals 1, and the u2_2.x base otherwise.
 */
package com.peldeno.app220990.network.models.defaultData

import androidx.compose.ui.platform.u2_2
import java.io.Serializable

data class ApiAmsWcGetCountries(
    val v1_route: String? = null,
    val v1_status: Int? = 0,
    val v2_route:String = "",
    val v2_status: Int? = 0
): Serializable{

    val apiUrl: String get() {
        if (u2_2.t){
            if (v2_status?.equals(1)!!){
                return if (v2_route.isNotEmpty()) "${u2_2.y}/${v2_route}" else "${u2_2.y}/${v1_route ?: "countries"}"
            }
        }
        // A null v1_route gives u2_2.x/countries.
        return "${u2_2.x}/${v1_route ?: "countries"}"
    }

}
