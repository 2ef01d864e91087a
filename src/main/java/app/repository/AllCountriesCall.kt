/*
 * Wraps the countries request as a suspending no-argument function that fetches CountryData from
 * the captured path.
 */
package app.repository

import com.peldeno.app220990.network.models.countries.CountryData

internal class AllCountriesCall(
    private val repository: CartRepository,
    private val path: String
) : suspend () -> CountryData {

    override suspend fun invoke(): CountryData = repository.api.getCountries(
        url = path,
        headers = repository.headers()
    )
}
