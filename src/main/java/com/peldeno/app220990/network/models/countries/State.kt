/*
 * Stores a state's code and name, as listed inside a country.
 */
package com.peldeno.app220990.network.models.countries

data class State(
    val code: String,
    val name: String
)
