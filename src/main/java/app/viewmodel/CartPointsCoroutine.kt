/*
 * Fetches points and rewards for a URL and posts the wrapped result to the cart view model's
 * rewardsData.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.CartRewardsCall

suspend fun CartViewModel2.getPointsAndRewards(url: String) {

    val value = BaseRepository.safeApiCall(
        CartRewardsCall(
            repository,
            url
        )
    )
    rewardsData.value = value
}
