/*
 * Fills the shared query map with paging values, runs the repository's paginated-pages call
 * through safeApiCall, and turns the result into a page of Any for the pages adapter. Offline
 * failures become NoConnectionException, so the screen can tell them from other errors. A refresh
 * always restarts at page 1.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.BaseRepository
import app.errors.NoConnectionException
import app.listener.PagesListener
import app.network.api.NetworkResult
import app.repository.PageListPaginatedPagesContinuation
import app.repository.PageListRepository

/**
 * Pages the store's pages 20 at a time, with page keys starting at 1. Each loaded page is also
 * handed to the listener (for click lookups), which then hides its progress bar.
 */
class PagesRequest(
    private val repository: PageListRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val listener: PagesListener
) : PagingSource<Int, Any>() {

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        try {
            val currentPage = params.key ?: 1
            // These go into the caller's map, which therefore keeps the last page asked for.
            queryMap["per_page"] = 20
            queryMap["page"] = currentPage
            val result = BaseRepository.safeApiCall(PageListPaginatedPagesContinuation(repository, apiUrl, queryMap))
            // This is called before the result is checked, so the progress bar is hidden on
            // failure as well as on success.
            listener.hideProgressBar()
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
                    listener.addPages(response)
                    val items: ArrayList<Any> = ArrayList()
                    items.addAll(response)
                    // An empty or short page ends paging; a full page of 20 on page 1 leads to
                    // page 2.
                    LoadResult.Page(
                        data = items,
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = if (response.isEmpty() || response.size < 20) null else currentPage + 1
                    )
                }
            }
        } catch (e: Exception) {
            // Catches anything thrown outside safeApiCall, such as from the listener.
            return LoadResult.Error(e)
        }
    }
}
