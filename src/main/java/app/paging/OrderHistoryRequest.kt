package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.errors.NoConnectionException
import app.network.api.NetworkResult
import app.repository.CustomSearchRepository
import com.peldeno.app220990.network.models.postsData.PostsDataItem

/**
 * Pages the posts of a custom post type (the endpoint) 20 at a time, with page keys starting at 1.
 * Each load writes per_page and page into the caller's params.
 */
class OrderHistoryRequest(
    private val repository: CustomSearchRepository,
    private val endpoint: String,
    private val params: HashMap<String, Any>
) : PagingSource<Int, PostsDataItem>() {

    override fun getRefreshKey(state: PagingState<Int, PostsDataItem>): Int? {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PostsDataItem> {
        try {
            val currentPage = params.key ?: 1
            this.params["per_page"] = 20
            this.params["page"] = currentPage
            return when (val result = repository.fetchCustomSearchData(endpoint, this.params)) {
                is NetworkResult.Failure -> {
                    if (result.isNetworkError) {
                        LoadResult.Error(NoConnectionException())
                    } else {
                        LoadResult.Error(Exception("Please try again later"))
                    }
                }
                is NetworkResult.Success -> {
                    val response = result.value
                    LoadResult.Page(
                        data = ArrayList<PostsDataItem>(response),
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = if (response.isEmpty() || response.size < 20) null else currentPage + 1
                    )
                }
            }
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
    }
}
