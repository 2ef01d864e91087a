package com.peldeno.app220990.network.models.defaultData

import androidx.compose.ui.platform.u2_2
import java.io.Serializable

data class ApiAmsWcGetSearchProducts(
    val v1_route: String?=null,
    val v1_status: Int?=0,
    val v2_route: String?="",
    val v2_status: Int?=0
): Serializable {

    // Uses the alternative base URL and v2 route when the new API is on and v2 is enabled
    val apiUrl: String get() {
        if(u2_2.t){
            // Once the flag is set, a null v2_status makes the !! throw; only 1 selects u2_2.y.
            if(this.v2_status?.equals(1)!!){
                // v2_route must be non-null here, or the !! throws.
                if(this.v2_route!!.length>0){
                    return StringBuilder().apply {
                        append(u2_2.y)
                        append("/")
                        append(v2_route)
                    }.toString()
                }
                else{
                    return StringBuilder().apply {
                        append(u2_2.y)
                        append("/")
                        append(v1_route?:"search-products")
                    }.toString()
                }
            }
        }
        return StringBuilder().apply {
            append(u2_2.x)
            append("/")
            // The fallback covers a null v1_route, which is also the default.
            append(v1_route?:"search-products")
        }.toString()

    }
}
