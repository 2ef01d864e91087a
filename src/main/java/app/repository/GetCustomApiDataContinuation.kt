/*
 * Wraps one post-detail fetch as a suspend function object. The request runs only when the object
 * is invoked, using the repository's api and headers.
 */
package app.repository

class GetCustomApiDataContinuation(private val repository: PostsRepository, private val endpoint:String) : suspend () -> com.peldeno.app220990.network.models.postDetailResponse.PostDetailResponseItem {
    override suspend fun invoke()=repository.api.getPostDetail(endpoint, repository.buildHeaders())
}
