/*
 * Gson fills logo from the JSON key "Logo"; Original keeps its name, both defaulting to empty.
 */
package com.peldeno.app220990.network.models.defaultData

import com.google.gson.annotations.SerializedName

data class LoginLogo(
    @SerializedName("Logo") val logo: String? = "",
    val Original: String? = ""
)
