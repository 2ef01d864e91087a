/*
 * Loads countries for a URL into ProfileViewModel.countryData; it shares its name with the cart
 * version but is resolved by receiver type.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.ProfileAllCountriesContinuation

suspend fun ProfileViewModel.getCountryData(url: String) {

    val value = BaseRepository.safeApiCall(
        ProfileAllCountriesContinuation(
            repository,
            url
        )
    )
    countryData.value = value
}
