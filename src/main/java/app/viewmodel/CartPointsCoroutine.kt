package app.viewmodel

import app.repository.BaseRepository
import app.repository.CartRewardsCall

/**
 * Call on the main thread, because rewardsData is set directly and not posted.
 */
suspend fun CartViewModel.getPointsAndRewards(url: String) {

    val value = BaseRepository.safeApiCall(
        CartRewardsCall(
            repository,
            url
        )
    )
    rewardsData.value = value
}
