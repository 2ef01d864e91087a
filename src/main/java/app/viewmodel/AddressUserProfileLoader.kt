/*
 * Extends AddressViewModel with a coroutine that fetches a user profile by id and key through
 * safeApiCall and posts the outcome to userProfileState.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.base.BaseRepository.Companion.safeApiCall
import app.repository.GetUserProfileContinuation
import kotlinx.coroutines.launch

fun AddressViewModel.getUserProfile(userId: String, key: String) {
    viewModelScope.launch {
        repository.let {
            userProfileState.value = safeApiCall(GetUserProfileContinuation(it, userId, key))
            userProfileState.value = null
        }
    }
}
