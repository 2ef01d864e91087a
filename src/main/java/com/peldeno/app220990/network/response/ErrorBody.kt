package com.peldeno.app220990.network.response

/**
 * The error payload the server sends with a failed call.
 */
data class ErrorBody(
    val message: String? = ""
)
