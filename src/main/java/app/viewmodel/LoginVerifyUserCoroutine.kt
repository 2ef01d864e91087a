/*
 * Checks an email and phone via safeApiCall, publishes the NetworkResult on verifyUserLive, then
 * clears it.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.VerifyUserCall
import kotlinx.coroutines.CoroutineScope

class LoginVerifyUserCoroutine(
    private val viewModel: LoginViewModel,
    private val email: String,
    private val phone: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * Assigns LiveData.value, so it must run on the main thread.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.verifyUserLive.value = BaseRepository.safeApiCall(
            VerifyUserCall(viewModel.loginRepository, email, phone)
        )
        // Null afterwards keeps a returning observer from replaying an old verification result.
        viewModel.verifyUserLive.value = null
    }
}
