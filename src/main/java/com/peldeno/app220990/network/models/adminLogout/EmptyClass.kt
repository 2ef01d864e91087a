package com.peldeno.app220990.network.models.adminLogout

/**
 * The logout answer; the app reads nothing from it.
 */
data class EmptyClass(
    val message: String? = ""
)
