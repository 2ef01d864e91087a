package app.repository

/**
 * Sends the same getRewards request as CartRewardsCall, but through the product repository.
 */
internal class ProductRewardsCall(
    private val repository: ProductDetailsRepository,
    private val path: String
) : suspend () -> WpRewardResponse {

    override suspend fun invoke(): WpRewardResponse = repository.api.getRewards(
        path = path,
        headers = repository.headers()
    )
}
