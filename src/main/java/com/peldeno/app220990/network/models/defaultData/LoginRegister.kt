package com.peldeno.app220990.network.models.defaultData

/**
 * Defaults to empty nested objects, yet either may still be null.
 */
data class LoginRegister(
    val LoginBackground: LoginBackground? = LoginBackground(),
    val LoginLogo: LoginLogo? = LoginLogo()
)
