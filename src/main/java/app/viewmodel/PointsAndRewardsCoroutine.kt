/*
 * Fetches the customer's rewards by wrapping a ProductRewardsCall in safeApiCall, then posts the
 * result to rewardsState.
 */
package app.viewmodel

import app.base.BaseRepository.Companion.safeApiCall
import app.repository.ProductRewardsCall

suspend fun getPointsAndRewardsCoroutine(viewModel: ProductDetailsViewModel, customerId: String) {
    viewModel.rewardsState.value = safeApiCall(ProductRewardsCall(viewModel.repository, customerId))
}
