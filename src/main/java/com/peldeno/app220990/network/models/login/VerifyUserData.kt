/*
 * Holds a single user_login string, which is empty by default.
 */
package com.peldeno.app220990.network.models.login

data class VerifyUserData(
    val user_login: String? = ""
)
