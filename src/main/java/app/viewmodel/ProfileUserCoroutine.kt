/*
 * Loads the user profile for a token and emits it through profileData.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.ProfileUserProfileContinuation

suspend fun ProfileViewModel.getUserProfile(url : String, token : String) {

    val value = BaseRepository.safeApiCall(
        ProfileUserProfileContinuation(
            repository,
            url,
            token
        )
    )
    // Observers that are active now get the result and then null; inactive ones only ever see
    // null, so every observer must handle a null value.
    profileData.value = value
    // Cleared right after the result has been delivered.
    profileData.value = null
}
