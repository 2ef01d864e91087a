/*
 * Groups a country's code, name, states list and link lists together.
 */
package com.peldeno.app220990.network.models.countries

data class CountryDataItem(
    val _links: Links,
    val code: String,
    val name: String,
    val states: List<State>
)
