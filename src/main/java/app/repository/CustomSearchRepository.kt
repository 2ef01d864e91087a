/*
 * Runs a post search against an endpoint the caller chooses. It sends the caller's parameter map
 * and newly built headers, and wraps the call in apiRequest.
 */
package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

class CustomSearchRepository(val apiInterface: ApiService):BaseRepository() {

    suspend fun fetchCustomSearchData(endpoint:String, params:HashMap<String, Any>) = apiRequest {
        apiInterface.searchPosts(endpoint,buildHeaders(),params)
    }
}
