/*
 * Loads the dashboard at url through ApiService with default headers(), without safeApiCall.
 */
package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

class HomeRepository(private val apiInterface: ApiService) : BaseRepository() {

    suspend fun getAsyncDashboard(url: String) = apiInterface.getDashboard(url, headers())
}
