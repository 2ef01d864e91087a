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
 * Pages the posts of a blog list 20 at a time, with page keys starting at 1. Each load writes
 * per_page and page into the caller's queryMap.
 */
class PostsPagingSource(
    private val repository: PostsRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>
) : PagingSource<Int, PostsDataItem>() {

    override fun getRefreshKey(state: PagingState<Int, PostsDataItem>): Int? {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PostsDataItem> {
        try {
            val currentPage = params.key ?: 1
            queryMap["per_page"] = 20
            queryMap["page"] = currentPage
            val result = BaseRepository.safeApiCall(GetRelatedPostsContinuation(repository, apiUrl, queryMap))
            return when (result) {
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
