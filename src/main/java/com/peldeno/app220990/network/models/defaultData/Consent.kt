/*
 * Holds the consent background string, which is empty by default.
 */
package com.peldeno.app220990.network.models.defaultData

data class Consent(
    val background: String? = ""
)
