/*
 * Predicate that is true only when a country item's code equals the given code exactly, case
 * included.
 */
package app.ui

import com.peldeno.app220990.network.models.countries.CountryDataItem

internal class CountryCodeMatcher(private val countryCode: String) : (CountryDataItem) -> Boolean {
    override fun invoke(countryDataItem: CountryDataItem): Boolean =
        countryDataItem.code == countryCode
}
