/*
 * A mutable list of country items, usable wherever an ArrayList is expected.
 */
package com.peldeno.app220990.network.models.countries

class CountryData : ArrayList<CountryDataItem>()
