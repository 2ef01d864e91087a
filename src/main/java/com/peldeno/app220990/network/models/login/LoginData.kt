/*
 * Login result: token type, access token, user, email and a logged-in flag defaulting to false.
 */
package com.peldeno.app220990.network.models.login

data class LoginData(
    val token_type: String? = "",
    val access_token: String? = "",
    val user: User? = null,
    val email: String? = "",
    val isUserLoggedIn: Boolean = false
)
