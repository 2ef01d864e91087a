package app.repository

import app.base.BaseRepository
import app.network.api.ApiService
import com.peldeno.app220990.network.models.shipping.ShippingMethodModel

/**
 * The shipping screens' repository: the shipping methods for a cart and address, and the profile update.
 */
class ApiServiceRepository(
    private val apiInterface: ApiService
) : BaseRepository() {

    suspend fun getShippingMethods(url: String?, model: ShippingMethodModel) =
        safeApiCall { apiInterface.getShippingMethods(url.orEmpty(), headers(), model) }

    suspend fun doUpdateShippingDetailsCall(url: String, token: String, fields: HashMap<String, Any>) =
        safeApiCall { apiInterface.updateUserProfile(url, headers(token), fields) }
}
