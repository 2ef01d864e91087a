/*
 * Packages a getReviews request as a no-argument suspend function bound to one ReviewsRepository,
 * endpoint and parameter map.
 */
package app.repository

import com.peldeno.app220990.network.models.reviews.ReviewData
import java.util.HashMap

class ReviewsAllReviewsContinuation(
    private val repository: ReviewsRepository,
    private val endPoint: String,
    private val params: HashMap<String, Any>
) : suspend () -> ReviewData {

    /**
     * Unlike the other continuations that take a map, this one passes params before the headers in
     * the argument list.
     */
    override suspend fun invoke() = repository.apiInterface.getReviews(
        endPoint,
        params,
        repository.headers()
    )
}
