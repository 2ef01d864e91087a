package app.repository

import java.util.HashMap

class ReviewsAllReviewsContinuation(
    private val repository: ReviewsRepository,
    private val endPoint: String,
    private val params: HashMap<String, Any?>
) {

    /**
     * Argument order here is endpoint, query params, then headers, unlike getPages.
     */
    suspend operator fun invoke() = repository.api.getReviews(
        endPoint,
        params,
        repository.headers()
    )
}
