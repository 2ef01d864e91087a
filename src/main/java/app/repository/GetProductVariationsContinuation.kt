package app.repository

import com.peldeno.app220990.network.models.variations.VariationsData

/**
 * The product's variations request, as the call that safeApiCall runs.
 */
class GetProductVariationsContinuation(
    private val repository: ProductDetailsRepository,
    private val url: String,
) : suspend () -> VariationsData {
    override suspend fun invoke() = repository.getProductVariations(url)
}
