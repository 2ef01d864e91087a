/*
 * Fetches product details, variations, reviews and new-product lists through ApiService, all with
 * default headers() and none wrapped in safeApiCall.
 */
package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

class ProductDetailsRepository(val api: ApiService) : BaseRepository() {

    suspend fun getProductDetails(value: String) =
        api.getValue(value, headers())

    suspend fun getProductVariations(value: String) =
        api.getVariations(value, headers())

    suspend fun getProductReviews(value: String, params: HashMap<String, Any>) =
        api.getReviews(value, params, headers())

    /**
     * Here params follow headers(), whereas getProductReviews passes them before headers().
     */
    suspend fun getNewProducts(value: String, params: HashMap<String, Any>) =
        api.getDashboardValues(value, headers(), params)
}
