/*
 * Holds the ApiService used by product list calls.
 */
package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

class ProductListRepository(apiInterface: ApiService) : BaseRepository() {

    val api = apiInterface

    /**
     * Same request as NewProductsCall, but run inside apiRequest.
     */
    suspend fun getNewProducts(value: String, params: HashMap<String, Any>) =
        apiRequest { api.getDashboardValues(value, headers(), params) }
}
