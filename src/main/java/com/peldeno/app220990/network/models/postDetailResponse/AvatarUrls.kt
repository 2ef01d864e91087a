/*
 * Maps the JSON key "96" to image96, since a Kotlin name cannot start with a digit.
 */
package com.peldeno.app220990.network.models.postDetailResponse

import com.google.gson.annotations.SerializedName

data class AvatarUrls(
    @SerializedName("96") val image96: String? = ""
)
