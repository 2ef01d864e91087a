/*
 * Holds a single href string for a country's collection link.
 */
package com.peldeno.app220990.network.models.countries

data class Collection(
    val href: String
)
