/*
 * Sends the fields to doUpdateShippingDetailsCall and posts its result to userProfile.
 * ShippingViewModel passes its url and token as authKey and userId.
 */
package app.viewmodel

suspend fun updateShippingDetailsCoroutine(viewModel: ShippingViewModel,
                                           authKey: String,
                                           userId: String,
                                           fields: HashMap<String, Any>) {
    viewModel.userProfile.value = viewModel.repository.doUpdateShippingDetailsCall(
        authKey, userId, fields
    )
}
