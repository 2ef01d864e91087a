package app.repository

import java.util.HashMap

class GetPostDetailsContinuation(private val repository: DetailsRepository, private val endpoint:String, private val params:HashMap<String, Any>)  {
    /**
     * The map reference is kept, so changes made before invoke are passed on.
     */
    suspend operator fun invoke() =repository.api.getPostDetailResponse(endpoint, repository.buildHeaders(), params)
}
