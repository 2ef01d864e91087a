/*
 * Loads order details for a cart in viewModelScope and assigns the repository's result to the
 * orders LiveData.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import com.peldeno.app220990.network.models.order.GetOrderDetails
import kotlinx.coroutines.launch

fun PaymentViewModel.getOrderDetails(
    cartId: String,
    details: GetOrderDetails
) = viewModelScope.launch {
    orders.value = repository.getOrderDetails(cartId, details)
}
