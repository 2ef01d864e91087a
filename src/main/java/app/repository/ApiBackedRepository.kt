package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

/**
 * Only the forgot-password request is its own; the rest comes from BaseRepository.
 */
class ApiBackedRepository(
    private val apiInterface: ApiService
) : BaseRepository() {

    /** Asks the store to mail a password-reset link to email. */
    suspend fun doForgotPasswordCall(url: String, email: String) = safeApiCall {
        apiInterface.forgotPassword(url, headers(), hashMapOf("email" to email))
    }
}
