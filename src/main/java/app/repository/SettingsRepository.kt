package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

/** The settings screen's one request: deleting the customer's account. */
class SettingsRepository(
    private val apiInterface: ApiService
) : BaseRepository() {

    /**
     * DELETE on the user-profile resource [url]; the token names the user. A DELETE carries no
     * body, so [news] is not sent.
     */
    suspend fun deleteUser(url: String?, news: String?, token: String?) = safeApiCall {
        apiInterface.deleteUserProfile(url!!, headers(token))
    }
}
