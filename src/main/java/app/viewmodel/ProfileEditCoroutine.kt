/*
 * Submits profile edits for a user with a token and free-form parameters, then publishes the
 * returned profile wrapper to editProfileResult, which is kept separate from profileData.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.ProfileEditUserProfileContinuation

suspend fun ProfileViewModel.editProfile(
    userId: String,
    token : String,
    parameters: HashMap<String, Any>
) {

    val value = BaseRepository.safeApiCall(
        ProfileEditUserProfileContinuation(
            repository,
            userId,
            token,
            parameters
        )
    )
    editProfileResult.value = value
}
