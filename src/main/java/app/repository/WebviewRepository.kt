/*
 * Holds the ApiService that webview calls reach through api.
 */
package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

class WebviewRepository(apiInterface: ApiService) : BaseRepository() {

    val api = apiInterface
}
