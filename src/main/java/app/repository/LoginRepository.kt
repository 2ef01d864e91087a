package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

class LoginRepository(val api: ApiService) : BaseRepository() {

    suspend fun getUserProfile(endPoint: String, payload: String) =
        api.getUserProfile(endPoint, headers(payload))

    /**
     * Same headers(payload) shape as getUserProfile; only the ApiService call differs.
     */
    suspend fun getUserAuthCookies(url: String, payload: String) =
        api.getAuthCookies(url, headers(payload))
}
