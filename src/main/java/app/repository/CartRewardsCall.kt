package app.repository

/**
 * Sends the same getRewards request as ProductRewardsCall, but through CartRepository.
 */
internal class CartRewardsCall(
    private val repository: CartRepository,
    private val path: String
) : suspend () -> WpRewardResponse {

    override suspend fun invoke(): WpRewardResponse = repository.api.getRewards(
        path = path,
        headers = repository.headers()
    )
}
