/*
 * Forwards registration, auth-cookie and profile-update requests to ApiService, each with headers
 * built by BaseRepository.
 */
package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

class AdditionalFieldRepository(private val apiInterface: ApiService) : BaseRepository() {

    /**
     * Unlike the two calls below, this one sends no token and is not wrapped in safeApiCall.
     */
    suspend fun registerUser(
        url: String,
        params: HashMap<String, Any>
    ) = apiInterface.loginWithPayload(url, headers(), params)

    suspend fun getUserAuthCookies(url: String, token: String) =
        safeApiCall { apiInterface.getAuthCookies(url, headers(token)) }

    suspend fun updateUserProfile(url: String, token: String, params: HashMap<String, Any>) =
        safeApiCall { apiInterface.updateUserProfile(url, headers(token), params) }
}
