/*
 * Pages a product's reviews through ReviewsPagingSource, caching the flow in viewModelScope, and
 * holds LiveData for rating data and review submission results, which this package's extension
 * functions fill.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.network.api.NetworkResult
import app.paging.ReviewsPagingSource
import app.repository.ReviewsRepository
import com.peldeno.app220990.network.models.reviewRating.ReviewRatingData
import com.peldeno.app220990.network.models.submitReview.SubmitReviewData

class ReviewsViewModel(val reviewRepository: ReviewsRepository) : ViewModel() {
    var productId: String = ""
    var headers = HashMap<String, Any>()

    /**
     * The factory captures productId and headers when each source is created, so set them before
     * collecting, or invalidate afterwards for new values to apply.
     */
    val state = Pager(
        PagingConfig(pageSize = 20)
    ){
        ReviewsPagingSource(reviewRepository, productId, headers)
    }.flow.cachedIn(viewModelScope)

    val ratingResult = MutableLiveData<NetworkResult<ReviewRatingData>>()
    val submitResult = MutableLiveData<NetworkResult<SubmitReviewData>>()
}
