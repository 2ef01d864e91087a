/*
 * A user's id, email, first name and last name, all nullable.
 */
package com.peldeno.app220990.network.models.login

data class User(
    val user_id: Int? = 0,
    val email: String? = "",
    val first_name: String? = "",
    val last_name: String? = ""
)
