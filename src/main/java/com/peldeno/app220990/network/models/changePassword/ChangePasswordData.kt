/*
 * Carries a single message string, empty by default.
 */
package com.peldeno.app220990.network.models.changePassword

data class ChangePasswordData(
    val message: String? = ""
)
