/*
 * Creates an order through the repository inside viewModelScope and assigns the outcome to order.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun PaymentViewModel.createOrder(
    cartId: String,
    codDetails: HashMap<String, Any>,
    paymentMethodSlug: String
) = viewModelScope.launch {
    order.value = repository.createOrder(cartId, paymentMethodSlug, codDetails)
}
