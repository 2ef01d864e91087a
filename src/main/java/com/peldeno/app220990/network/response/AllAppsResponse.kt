package com.peldeno.app220990.network.response

/**
 * Answer to creating a user app.
 */
data class AllAppsResponse(
    val message: String? = "",
    val data: List<UserApp>? = null
)

/** One app of the builder account, as the apps list shows it. */
data class UserApp(
    val id: String? = null,
    val app_name: String? = null,
    val website_url: String? = null
)
