/*
 * Fetches countries for a URL and publishes the wrapped result into the cart view model's
 * countryData.
 */
package app.viewmodel

import app.repository.AllCountriesCall
import app.base.BaseRepository

suspend fun CartViewModel2.getCountryData(url: String) {

    val value = BaseRepository.safeApiCall(
        AllCountriesCall(
            repository,
            url
        )
    )
    countryData.value = value
}
