/*
 * Fetches reviews through ReviewsAllReviewsContinuation run by BaseRepository.safeApiCall, then
 * turns the resulting NetworkResult into a PagingSource result. The page number is the key: a
 * missing key means page 1, and the neighbouring pages are the current number minus one and plus
 * one.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.BaseRepository
import app.errors.NoConnectionException
import app.network.api.NetworkResult
import app.repository.ReviewsAllReviewsContinuation
import app.repository.ReviewsRepository
import com.peldeno.app220990.network.models.reviews.ReviewData
import com.peldeno.app220990.network.models.reviews.ReviewDataItem

/**
 * Pages reviews 20 at a time and passes them through unchanged. Each load writes per_page
 * and page into the caller's queryMap.
 */
class ReviewsPagingSource(
    private val repository: ReviewsRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>
) : PagingSource<Int, ReviewDataItem>() {
    // A refresh always starts again from the first page
    override fun getRefreshKey(state: PagingState<Int, ReviewDataItem>): Int? {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ReviewDataItem> {
        try {
            val currentPage = params.key ?: 1
            queryMap["per_page"] = 20
            queryMap["page"] = currentPage

            val result =
                BaseRepository.safeApiCall(ReviewsAllReviewsContinuation(repository, apiUrl, queryMap))
            return when (result) {
                is NetworkResult.Failure -> {
                    // Network failures come out as NoConnectionException. All other failures come
                    // out as one generic exception with a fixed message.
                    if (result.isNetworkError) {
                        LoadResult.Error(NoConnectionException())
                    } else {
                        LoadResult.Error(Exception("Please try again later"))
                    }
                }
                is NetworkResult.Success -> {
                    // The cast expects ReviewData. Any other value throws, and the catch below
                    // turns that into LoadResult.Error.
                    val response = result.value as ReviewData
                    val items: ArrayList<ReviewDataItem> = ArrayList()
                    // The reviews are copied unfiltered, so the page size equals the response
                    // size. A response of 20 asks for the next page, while a response of 13 ends
                    // paging.
                    items.addAll(response)

                    // A page shorter than the page size is the last one
                    LoadResult.Page(
                        data = items,
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = if (response.isEmpty() || response.size < 20) null else currentPage + 1
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception thrown during the load, such as a failed cast, reaches paging as
            // LoadResult.Error rather than crashing.
            return LoadResult.Error(e)
        }
    }
}
