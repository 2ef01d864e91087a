/*
 * A cookie name and value pair, both empty strings by default.
 */
package com.peldeno.app220990.network.models.authCookies

data class AuthCookiesData(
    val cookie_name: String? = "",
    val cookie_value: String? = ""
)
