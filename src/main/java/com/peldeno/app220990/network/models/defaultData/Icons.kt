package com.peldeno.app220990.network.models.defaultData

/**
 * Holds the flaticon string, which is empty by default.
 */
data class Icons(
    val flaticon: String? = ""
)
