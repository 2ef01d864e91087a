/*
 * Packs an endpoint and parameter map into a suspend function object. Invoking it sends the
 * post-detail request with headers built at that moment.
 */
package app.repository

import java.util.HashMap

class GetPostDetailsContinuation(private val repository: PostsRepository, private val endpoint:String, private val params:HashMap<String, Any>) : suspend () -> com.peldeno.app220990.network.models.postDetailResponse.PostDetailResponse {
    override suspend fun invoke() =repository.api.getPostDetailResponse(endpoint, repository.buildHeaders(), params)
}
