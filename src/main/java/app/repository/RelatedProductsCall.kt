package app.repository

/**
 * Each invoke sends a fresh request and rebuilds the headers for it.
 */
internal class RelatedProductsCall(
    private val repository: ProductDetailsRepository,
    private val path: String
) : suspend () -> ProductDetailsResponse {

    override suspend fun invoke(): ProductDetailsResponse = repository.api.getValues(
        url = path,
        headers = repository.headers()
    )
}
