/*
 * Groups the background and logo models, read by Gson from capitalized JSON keys. Each defaults to
 * a fresh empty instance when built in Kotlin without arguments.
 */
package com.peldeno.app220990.network.models.defaultData

import com.google.gson.annotations.SerializedName

data class LoginRegister(
    @SerializedName("LoginBackground") val loginBackground: LoginBackground? = LoginBackground(),
    @SerializedName("LoginLogo") val loginLogo: LoginLogo? = LoginLogo()
)
