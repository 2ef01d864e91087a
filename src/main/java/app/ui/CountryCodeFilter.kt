/*
 * Predicate that accepts a country item only when its code equals the code given at construction.
 */
package app.ui

import com.peldeno.app220990.network.models.countries.CountryDataItem

internal class CountryCodeFilter(private val countryCode: String) : Function1<CountryDataItem, Boolean> {
    override fun invoke(country: CountryDataItem) = country.code == countryCode
}
