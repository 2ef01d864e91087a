package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

class LoginRepository(private val api: ApiService) : BaseRepository() {

    suspend fun getUserProfile(endPoint: String, payload: String) =
        api.getUserProfile(endPoint, defaultParams(payload))

    /**
     * Same defaultParams(payload) shape as getUserProfile; only the ApiService call differs.
     */
    suspend fun getUserAuthCookies(url: String, payload: String) =
        api.getAuthCookies(url, defaultParams(payload))
}
