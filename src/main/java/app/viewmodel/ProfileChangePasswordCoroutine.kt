/*
 * Sends the old and new passwords with extra request parameters and publishes the wrapped response
 * to changePasswordResult. ProfileViewModel has no launcher for it, so callers supply the
 * main-thread coroutine.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.ProfileChangePasswordContinuation

suspend fun ProfileViewModel.changePassword(
    oldPassword : String,
    newPassword : String,
    parameters : HashMap<String, String>
) {

    val value = BaseRepository.safeApiCall(
        ProfileChangePasswordContinuation(
            repository,
            oldPassword,
            newPassword,
            parameters
        )
    )
    changePasswordResult.value = value
}
