package app.repository

import app.base.BaseRepository
import app.network.api.ApiService
import java.util.HashMap

/**
 * Posts, post details, page details and related posts. The blog lists and the detail screens
 * build it with the api service; the Details continuations call api directly.
 */
class PostsRepository(val api: ApiService) : BaseRepository() {

    suspend fun getPostDetails(url: String, params: HashMap<String, Any>) =
        safeApiCall(GetPostDetailsContinuation(this, url, params))

    suspend fun getCustomApiData(url: String) = safeApiCall(GetCustomApiDataContinuation(this, url))

    suspend fun getPageDetails(url: String?, pageId: String?, pageTitle: String?) =
        safeApiCall(GetPageDetailsContinuation(this, url.orEmpty(), pageId.orEmpty(), pageTitle.orEmpty()))
}
