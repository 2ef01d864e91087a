/*
 * Pairs the lists of collection and self link objects for one country.
 */
package com.peldeno.app220990.network.models.countries

data class Links(
    val collection: List<Collection>,
    val self: List<Self>
)
