package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

class ProductDetailsRepository(private val api: ApiService) : BaseRepository() {

    suspend fun getProductDetails(value: String) =
        api.getValue(value, defaultParams())

    suspend fun getProductVariations(value: String) =
        api.getVariations(value, defaultParams())

    suspend fun getProductReviews(value: String, params: HashMap<String, Any>) =
        api.getReviews(value, params, defaultParams())

    suspend fun getNewProducts(value: String, params: HashMap<String, Any>) =
        api.getDashboardValues(value, defaultParams(), params)
}
