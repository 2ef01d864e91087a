/*
 * Holds a single message string, which is empty by default.
 */
package com.peldeno.app220990.network.models.forgotPassword

data class ForgotPasswordData(
    val message: String? = ""
)
