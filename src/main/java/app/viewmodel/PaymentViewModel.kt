/*
 * Exposes LiveData for payment methods, a created order and a list of orders. Only order creation
 * is started here, and it runs in viewModelScope, so the request is cancelled if the view model is
 * cleared.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.api.NetworkResult
import app.repository.PaymentsRepository
import com.peldeno.app220990.network.models.order.CreateOrderResponse
import com.peldeno.app220990.network.models.payments.PaymentMethodResponse
import kotlinx.coroutines.launch

class PaymentViewModel (val repository: PaymentsRepository): ViewModel() {
    val paymentMethods = MutableLiveData<NetworkResult<List<PaymentMethodResponse>>>()
    val order = MutableLiveData<NetworkResult<CreateOrderResponse>>()
    val orders = MutableLiveData<NetworkResult<List<CreateOrderResponse>>>()

    /**
     * When the repository returns, the result replaces order's value, so observers only ever see
     * the latest attempt.
     */
    fun createOrder(userId: String, token: String, body: HashMap<String, Any>) {
        viewModelScope.launch {
            order.value = repository.createOrder(userId, token, body)
        }
    }
}
