/*
 * Reads review ratings and submits reviews for a given endpoint, wrapping each api call in
 * apiRequest.
 */
package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

class ReviewsRepository(val apiInterface: ApiService):BaseRepository() {

    /**
     * Rating parameters must be integer-valued, and both calls pass the parameter map before the
     * headers.
     */
    suspend fun getReviewRating(endpoint:String,params:HashMap<String, Int>) = apiRequest {
        apiInterface.getReviewRatings(endpoint, params, buildHeaders())
    }

    suspend fun submitReview(endpoint:String,params:HashMap<String, Any>) = apiRequest {
        apiInterface.submitReview(endpoint, params, buildHeaders())
    }
}
