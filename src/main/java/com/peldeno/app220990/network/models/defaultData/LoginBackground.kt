package com.peldeno.app220990.network.models.defaultData

/**
 * Both fields default to empty strings but still accept explicit null.
 */
data class LoginBackground(
    val Background: String? = "",
    val Original: String? = ""
)
