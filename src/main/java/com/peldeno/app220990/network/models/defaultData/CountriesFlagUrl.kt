package com.peldeno.app220990.network.models.defaultData

/**
 * Holds the flag_url string for country flags, which is empty by default.
 */
data class CountriesFlagUrl(
    val flag_url: String? = ""
)
