/*
 * Fetches the product categories from url with headers() through apiRequest; a null url throws.
 */
package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

class ProductCategoryRepository(val api: ApiService) : BaseRepository() {

    suspend fun getAllCategories(url: String?) =
        apiRequest { api.getProductCategories(url!!, headers()) }
}
