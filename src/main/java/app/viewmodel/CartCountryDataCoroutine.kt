package app.viewmodel

import app.repository.AllCountriesCall
import app.repository.BaseRepository

/**
 * Call on the main thread, because countryData is set directly and not posted.
 */
suspend fun CartViewModel.getCountryData(url: String) {

    val value = BaseRepository.safeApiCall(
        AllCountriesCall(
            repository,
            url
        )
    )
    countryData.value = value
}
