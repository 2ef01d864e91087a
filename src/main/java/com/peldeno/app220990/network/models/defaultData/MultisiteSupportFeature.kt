package com.peldeno.app220990.network.models.defaultData

/**
 * Multisite support feature holding only an Int status, which defaults to 0.
 */
data class MultisiteSupportFeature(
    val status: Int? = 0
)
