/*
 * Loads the payment methods for a cart and assigns them to paymentMethods.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**Payments*/
fun PaymentViewModel.getPaymentsMethods(
    cartId: String
) = viewModelScope.launch{
    paymentMethods.value = repository.getPaymentMethods(cartId)
}
