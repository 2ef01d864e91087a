/*
 * Holds one href string for a country's self link entry.
 */
package com.peldeno.app220990.network.models.countries

data class Self(
    val href: String
)
