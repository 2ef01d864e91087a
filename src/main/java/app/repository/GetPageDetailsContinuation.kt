/*
 * Delays a page-detail request until the object is invoked, building headers from the repository
 * at that time.
 */
package app.repository

class GetPageDetailsContinuation(private val repository: PostsRepository, private val endpoint:String, private val pageId:String,private val pageTitle:String) : suspend () -> com.peldeno.app220990.network.models.pageDetailResponse.PageDetailResponse {
    override suspend fun invoke()=repository.api.getPageDetail(endpoint, repository.buildHeaders(), hashMapOf<String,String>().apply {
        this["include[]"]=pageId
        this["page_id"]=pageId
        // An empty title adds no key, so the map then holds only include[] and page_id, both set
        // to pageId.
        if(pageTitle.isNotEmpty()) this["page_title"]=pageTitle
    })


}
