package app.repository

import com.peldeno.app220990.network.models.asyncDashboard.Value

/**
 * One page of the related-products search, as the call that safeApiCall runs.
 */
class GetNewProductsContinuation(
    private val repository: ProductDetailsRepository,
    private val url: String,
    private val params: HashMap<String, Any>,
) : suspend () -> List<Value> {
    override suspend fun invoke() = repository.getNewProducts(url, params)
}
