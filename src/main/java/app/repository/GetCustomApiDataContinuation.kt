package app.repository

class GetCustomApiDataContinuation(private val repository: DetailsRepository, private val endpoint:String)  {
    /**
     * Headers are built fresh on each invoke, not when the object is constructed.
     */
    suspend operator fun invoke()=repository.api.getPostDetail(endpoint, repository.buildHeaders())
}
