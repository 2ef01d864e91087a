package com.peldeno.app220990.network.response

/**
 * Answer to creating a user app.
 */
data class AllAppsResponse(
    val message: String? = ""
)
