package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

/**
 * Each call passes headers() with no payload, unlike the login and address lookups.
 */
class SplashRepository(val api: ApiService) : BaseRepository() {

    suspend fun getDefaultData(value: String) =
        api.getDefaultData(value, headers())

    suspend fun getAppSettings(value: String) =
        api.getSettings(value, headers())

    suspend fun getAsyncDashboard(value: String) =
        api.getDashboard(value, headers())
}
