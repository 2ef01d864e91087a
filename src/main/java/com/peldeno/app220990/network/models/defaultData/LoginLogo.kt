package com.peldeno.app220990.network.models.defaultData

/**
 * Both fields default to empty strings but still accept explicit null.
 */
data class LoginLogo(
    val Logo: String? = "",
    val Original: String? = ""
)
