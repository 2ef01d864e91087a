/*
 * Wraps the cart rewards request as a suspending function; each invocation issues a new request to
 * the captured path.
 */
package app.repository

import com.peldeno.app220990.network.models.rewards.RewardsData

internal class CartRewardsCall(
    private val repository: CartRepository,
    private val path: String
) : suspend () -> RewardsData {

    override suspend fun invoke(): RewardsData = repository.api.getRewards(
        url = path,
        headers = repository.headers()
    )
}
