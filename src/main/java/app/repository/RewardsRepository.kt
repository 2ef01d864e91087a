/*
 * Fetches rewards and points, and the effective rewards discount, through apiRequest.
 */
package app.repository

import app.base.BaseRepository
import com.peldeno.app220990.network.models.rewards.EffectiveRewardsDiscountModel
import app.network.api.ApiService

class RewardsRepository(val api:ApiService):BaseRepository() {

    suspend fun getRewardsAndPoints(endpoint:String)= apiRequest { api.getRewards(endpoint, buildHeaders()) }

    /**
     * The rewards lookup sends only headers, while this call also passes the
     * EffectiveRewardsDiscountModel to the api.
     */
    suspend fun getEffectiveDiscount(endpoint:String,model:EffectiveRewardsDiscountModel)= apiRequest { api.getEffectiveRewardsDiscounts(endpoint, buildHeaders(),model) }
}
