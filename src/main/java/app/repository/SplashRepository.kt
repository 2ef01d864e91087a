package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

/**
 * Each call passes defaultParams() with no payload, unlike the login and address lookups.
 */
class SplashRepository(private val api: ApiService) : BaseRepository() {

    suspend fun getDefaultData(value: String) =
        api.getDefaultData(value, defaultParams())

    suspend fun getAppSettings(value: String) =
        api.getSettings(value, defaultParams())

    suspend fun getAsyncDashboard(value: String) =
        api.getDashboard(value, defaultParams())
}
