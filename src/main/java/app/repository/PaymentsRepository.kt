/*
 * Groups the payment calls: listing payment methods, creating an order and reading order details,
 * each passed through apiRequest with headers from buildHeaders.
 */
package app.repository

import app.base.BaseRepository
import com.peldeno.app220990.network.models.order.GetOrderDetails
import app.network.api.ApiService

class PaymentsRepository(val api: ApiService):BaseRepository() {

    suspend fun getPaymentMethods(endpoint:String) = apiRequest { api.getPaymentMethods(endpoint, buildHeaders()) }

    suspend fun createOrder(endpoint:String, cartID:String, params: HashMap<String, Any>) = apiRequest {
        // Only order creation passes the cart ID into buildHeaders, while the other two calls use
        // the form with no arguments.
        api.createOrder(endpoint, buildHeaders(cartID), params) }

    suspend fun getOrderDetails(endpoint:String, params: GetOrderDetails)= apiRequest { api.getOrderDetails(endpoint, buildHeaders(),params) }

}
