/*
 * Packages a getCountries request as a no-argument suspend function bound to one ProfileRepository
 * and endpoint.
 */
package app.repository

import com.peldeno.app220990.network.models.countries.CountryData

class ProfileAllCountriesContinuation(
    private val repository: ProfileRepository,
    private val endPoint: String,
) : suspend () -> CountryData {

    override suspend fun invoke(): CountryData = repository.apiInterface.getCountries(
        endPoint,
        repository.headers()
    )
}
