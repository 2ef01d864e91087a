package app.viewmodel

import app.base.BaseRepository
import app.repository.VerifyUserCall

class LoginVerifyUserCoroutine(
    private val viewModel: LoginViewModel,
    private val email: String,
    private val phone: String
) {
    /**
     * Assigns LiveData.value, so perform must run on the main thread.
     */
    suspend fun perform(){
        viewModel.verifyUserLive.value = BaseRepository.safeApiCall(
            VerifyUserCall(viewModel.loginRepository, email, phone)
        )
        // Reset to null so the result is delivered once.
        viewModel.verifyUserLive.value = null
    }
}
