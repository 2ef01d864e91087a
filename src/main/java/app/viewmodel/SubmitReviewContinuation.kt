/*
 * Submits a review for a product with the given params and assigns the result to submitResult.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun ReviewsViewModel.submitReview(
    productId: String,
    params: HashMap<String, Any>
) = viewModelScope.launch{
    submitResult.value = reviewRepository.submitReview(productId, params)
}
