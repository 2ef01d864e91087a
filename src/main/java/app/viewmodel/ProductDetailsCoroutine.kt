package app.viewmodel

/**
 * Publishes the details result for product_id to productState; must be called on the main thread.
 */
suspend fun productDetailsCoroutine(
    viewModel: ProductDetailsViewModel,
    product_id: String
) {
    viewModel.productState.value = viewModel.repository.doGetProductDetailsCall(product_id)
}
