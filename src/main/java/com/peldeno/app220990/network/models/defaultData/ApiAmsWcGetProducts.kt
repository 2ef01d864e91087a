/*
 * Carries routing data for product lists and derives apiUrl from it, pairing base u2_2.y or u2_2.x
 * with the v2 or v1 route.
 */
package com.peldeno.app220990.network.models.defaultData

import androidx.compose.ui.platform.u2_2
import java.io.Serializable

data class ApiAmsWcGetProducts(
    val v1_route: String?=null,
    val v1_status: Int?=0,
    val v2_route: String="",
    val v2_status: Int?=0
):Serializable{

    // Uses the alternative base URL and v2 route when the new API is on and v2 is enabled
    val apiUrl: String get() {
        if(u2_2.t){
            // Only a v2_status of exactly 1 enters this branch; any other number falls through to
            // the x-based return.
            if(this.v2_status?.equals(1)!!){
                if(this.v2_route.length>0){
                    return StringBuilder().apply {
                        append(u2_2.y)
                        append("/")
                        append(v2_route)
                    }.toString()
                }
                else{
                    // An empty v2_route keeps the y base but uses v1_route, or "products" when
                    // that is null.
                    return StringBuilder().apply {
                        append(u2_2.y)
                        append("/")
                        append(v1_route?:"products")
                    }.toString()
                }
            }
        }
        // An empty v1_route yields just x plus "/", because the elvis default replaces only null.
        return StringBuilder().apply {
            append(u2_2.x)
            append("/")
            append(v1_route?:"products")
        }.toString()

    }
}
