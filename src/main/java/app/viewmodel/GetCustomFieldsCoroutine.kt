/*
 * Posts the repository's checkout-field result to checkoutFields; setting value needs the main
 * thread.
 */
package app.viewmodel

suspend fun getCustomFieldsCoroutine(
    viewModel: CheckoutFieldsViewModel,
    authKey: String
) {
    viewModel.checkoutFields.value = viewModel.repository.doGetCheckoutFieldsCall(authKey)
}
