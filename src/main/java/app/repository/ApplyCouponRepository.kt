/*
 * Passes the coupon string straight to ApiService.getCoupons with default headers(), unwrapped.
 */
package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

class ApplyCouponRepository(private val api: ApiService) : BaseRepository() {

    suspend fun checkCoupon(coupon: String) =
        api.getCoupons(coupon, headers())
}
