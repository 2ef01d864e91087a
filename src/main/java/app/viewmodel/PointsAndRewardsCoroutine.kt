package app.viewmodel

/**
 * Stores the rewards result for customerId in rewardsState; call on the main thread.
 */
suspend fun getPointsAndRewardsCoroutine(viewModel: ProductDetailsViewModel, customerId: String) {
    viewModel.rewardsState.value = viewModel.repository.doProductRewardsCall(customerId)
}
