/*
 * Gson fills background from the JSON key "Background"; Original keeps its name, both defaulting
 * to empty.
 */
package com.peldeno.app220990.network.models.defaultData

import com.google.gson.annotations.SerializedName

data class LoginBackground(
    @SerializedName("Background") val background: String? = "",
    val Original: String? = ""
)
