/*
 * The fetch is chosen from outside: the second constructor wraps the posts repository's
 * related-posts call in safeApiCall, and OrderHistoryRequest passes its custom-search call.
 * Offline failures become NoConnectionException, and other failures one generic error. A refresh
 * always restarts at page 1.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.BaseRepository
import app.errors.NoConnectionException
import app.network.api.NetworkResult
import app.repository.GetRelatedPostsContinuation
import app.repository.PostsRepository
import com.peldeno.app220990.network.models.postsData.PostsDataItem

/**
 * Pages posts 20 at a time, with page keys starting at 1. Each load writes per_page and page into
 * the caller's params and fetches them with [fetch]; a blog list fetches through the posts
 * repository.
 */
open class PostsPagingSource(
    private val params: HashMap<String, Any>,
    private val fetch: suspend (HashMap<String, Any>) -> NetworkResult<List<PostsDataItem>>
) : PagingSource<Int, PostsDataItem>() {

    /**
     * The query map becomes the shared params that each load writes into.
     */
    constructor(repository: PostsRepository, apiUrl: String, queryMap: HashMap<String, Any>) :
        this(queryMap, { BaseRepository.safeApiCall(GetRelatedPostsContinuation(repository, apiUrl, it)) })

    override fun getRefreshKey(state: PagingState<Int, PostsDataItem>): Int? {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PostsDataItem> {
        try {
            val currentPage = params.key ?: 1
            // Written in place, so whoever holds this map sees the latest page values.
            this.params["per_page"] = 20
            this.params["page"] = currentPage
            return when (val result = fetch(this.params)) {
                is NetworkResult.Failure -> {
                    if (result.isNetworkError) {
                        LoadResult.Error(NoConnectionException())
                    } else {
                        LoadResult.Error(Exception("Please try again later"))
                    }
                }
                is NetworkResult.Success -> {
                    val response = result.value
                    // The list is copied into a new ArrayList; 20 posts on page 4 lead to page 5,
                    // while 7 make it the last page.
                    LoadResult.Page(
                        data = ArrayList<PostsDataItem>(response),
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = if (response.isEmpty() || response.size < 20) null else currentPage + 1
                    )
                }
            }
        } catch (e: Exception) {
            // Exceptions that escape fetch, such as from a fetch not wrapped in safeApiCall,
            // become load errors.
            return LoadResult.Error(e)
        }
    }
}
