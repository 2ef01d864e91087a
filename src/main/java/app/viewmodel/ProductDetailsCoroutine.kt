/*
 * Loads one product's details through safeApiCall and posts whatever it returns to productState.
 */
package app.viewmodel

import app.base.BaseRepository.Companion.safeApiCall

suspend fun productDetailsCoroutine(
    viewModel: ProductDetailsViewModel,
    product_id: String
) {
    viewModel.productState.value = safeApiCall { viewModel.repository.getProductDetails(product_id) }
}
