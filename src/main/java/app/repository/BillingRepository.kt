/*
 * Holds the ApiService that billing calls reach through api.
 */
package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

class BillingRepository(apiInterface: ApiService) : BaseRepository() {

    val api = apiInterface
}
