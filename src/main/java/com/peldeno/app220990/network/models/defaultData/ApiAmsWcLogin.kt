/*
 * Login route holder; apiUrl joins u2_2.y or u2_2.x to the v2 route, the v1 route or the default.
 */
package com.peldeno.app220990.network.models.defaultData

import androidx.compose.ui.platform.u2_2
import java.io.Serializable

data class ApiAmsWcLogin(
    val v1_route: String? = null,
    val v1_status: Int? = 0,
    val v2_route: String = "",
    val v2_status: Int? = 0
) : Serializable{
    val apiUrl:String get(){
        val default = "login"
        return when {
            // A null v2_status is not equal to 1, so with a null v1_route the result is u2_2.x +
            // "/login".
            u2_2.t && v2_status == 1 -> if(v2_route.length > 0){"${u2_2.y}/$v2_route"}else{"${u2_2.y}/${v1_route ?: default}"}
            else -> "${u2_2.x}/${v1_route ?: default}"
        }
    }
}
