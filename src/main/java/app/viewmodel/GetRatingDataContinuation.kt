/*
 * Fetches a product's rating data using the given params and assigns it to ratingResult.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun ReviewsViewModel.getRatingData(
    productId: String,
    ratingParams: HashMap<String, Int>
) = viewModelScope.launch{
    ratingResult.value = reviewRepository.getReviewRating(productId, ratingParams)
}
