/*
 * Builds the custom-posts endpoint URL, switching to u2_2.y and the second route only when u2_2.t
 * holds and v2_status is 1; here v2_route is nullable.
 */
package com.peldeno.app220990.network.models.defaultData

import androidx.compose.ui.platform.u2_2
import java.io.Serializable

data class ApiAmsWcGetCustomPosts(
    val v1_route: String? = null,
    val v1_status: Int? = 0,
    val v2_route: String? = "",
    val v2_status: Int? = 0
): Serializable{

    val apiUrl: String get() {
        if (u2_2.t){
            if (v2_status?.equals(1)!!){
                // An empty v2_route falls back to v1_route, or to "custom-posts" when that is
                // null.
                return if (v2_route?.isNotEmpty()!!) "${u2_2.y}/$v2_route" else "${u2_2.y}/${v1_route ?: "custom-posts"}"
            }
        }
        return "${u2_2.x}/${v1_route ?: "custom-posts"}"
    }

}
