/*
 * Wraps the product rewards request as a suspending function that fetches RewardsData from the
 * captured path.
 */
package app.repository

import com.peldeno.app220990.network.models.rewards.RewardsData

internal class ProductRewardsCall(
    private val repository: ProductDetailsRepository,
    private val path: String
) : suspend () -> RewardsData {

    override suspend fun invoke(): RewardsData = repository.api.getRewards(
        url = path,
        headers = repository.headers()
    )
}
