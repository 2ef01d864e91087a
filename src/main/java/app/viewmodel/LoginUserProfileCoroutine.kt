/*
 * Fetches a user's profile via safeApiCall, hands the NetworkResult to userProfileLive, then
 * clears it.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.GetLoginUserProfileContinuation
import kotlinx.coroutines.CoroutineScope

/**
 * Assigns LiveData.value, so it must run on the main thread.
 */
class LoginUserProfileCoroutine(
    private val viewModel: LoginViewModel,
    private val userId: String,
    private val token: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.userProfileLive.value = BaseRepository.safeApiCall(
            GetLoginUserProfileContinuation(viewModel.loginRepository, userId, token)
        )
        // Reset to null so active observers get the result once and late observers see only null,
        // which they must handle.
        viewModel.userProfileLive.value = null
    }
}
