package app.repository

import java.util.HashMap

class GetRelatedPostsContinuation(private val repository: DetailsRepository, private val endpoint:String, private val params:HashMap<String, Any>)  {
    /**
     * Related posts reuse the general getPosts call with the caller's params.
     */
    suspend operator fun invoke() =repository.api.getPosts(endpoint, repository.buildHeaders(), params)
}
