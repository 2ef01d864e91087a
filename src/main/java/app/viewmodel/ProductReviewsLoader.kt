/*
 * Adds to ProductDetailsViewModel a coroutine that fetches a product's reviews with the given
 * query params through safeApiCall into reviewsState.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.base.BaseRepository.Companion.safeApiCall
import app.repository.GetProductReviewsContinuation
import kotlinx.coroutines.launch

fun ProductDetailsViewModel.getProductReviews(productId: String, params: HashMap<String, Any>) {
    viewModelScope.launch {
        repository.let {
            reviewsState.value = safeApiCall(GetProductReviewsContinuation(it, productId, params))
        }
    }
}
