/*
 * Holds an endpoint and parameter map. When invoked, it fetches PostsData through the repository's
 * api, with headers built at call time.
 */
package app.repository

import java.util.HashMap

class GetRelatedPostsContinuation(private val repository: PostsRepository, private val endpoint:String, private val params:HashMap<String, Any>) : suspend () -> com.peldeno.app220990.network.models.postsData.PostsData {
    override suspend fun invoke() =repository.api.getPosts(endpoint, repository.buildHeaders(), params)
}
