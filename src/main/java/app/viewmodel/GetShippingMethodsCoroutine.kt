/*
 * Requests shipping methods using a token and a shipping model, then stores the result in
 * shippingMethods.
 */
package app.viewmodel

import com.peldeno.app220990.network.models.shipping.ShippingMethodModel

suspend fun GetShippingMethodsCoroutine(
    viewModel: ShippingViewModel,
    token: String?,
    model: ShippingMethodModel
) {
    viewModel.shippingMethods.value = viewModel.repository.getShippingMethods(token, model)
}
