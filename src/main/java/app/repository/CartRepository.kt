/*
 * Holds the ApiService that cart-related calls reach through api.
 */
package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

class CartRepository(apiInterface: ApiService) : BaseRepository() {

    val api = apiInterface
}
