package com.peldeno.app220990.network.models.defaultData

/**
 * Language support feature holding only an Int status, which defaults to 0.
 */
data class LanguageSupportFeature(
    val status: Int? = 0
)
