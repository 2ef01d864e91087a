/*
 * Fetches the user profile and the store's checkout fields from ApiService.
 */
package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

class AddressRepository(private val apiInterface: ApiService) : BaseRepository() {

    /**
     * The payload string goes into headers(payload), and the result is returned unwrapped, unlike
     * getCheckoutFields.
     */
    suspend fun getUserProfile(url: String, payload: String) =
        apiInterface.getUserProfile(url, headers(payload))

    /** The store's own checkout fields (billing, shipping, additional). */
    suspend fun getCheckoutFields(url: String) = safeApiCall { apiInterface.getCheckoutFields(url, headers()) }
}
