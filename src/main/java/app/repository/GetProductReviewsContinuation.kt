package app.repository

import com.peldeno.app220990.network.models.reviews.ReviewData

/**
 * The product's reviews request, as the call that safeApiCall runs.
 */
class GetProductReviewsContinuation(
    private val repository: ProductDetailsRepository,
    private val url: String,
    private val params: HashMap<String, Any>,
) : suspend () -> ReviewData {
    override suspend fun invoke() = repository.getProductReviews(url, params)
}
