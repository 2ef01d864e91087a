/*
 * Pages the posts related to one post, 20 per request, and turns each post into a ProductItem
 * carrying its image, title, date and id. Each load writes per_page and page into the caller's
 * queryMap, so that map is changed in place on every load. It then runs
 * GetRelatedPostsContinuation through BaseRepository.safeApiCall. A Failure result becomes an
 * error with a fixed message, and a thrown exception becomes an error carrying that exception.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.BaseRepository
import com.appmysite.baselibrary.custompost.ProductItem
import app.network.api.NetworkResult
import app.repository.GetRelatedPostsContinuation
import app.repository.PostsRepository
import com.peldeno.app220990.network.models.postsData.PostsData

class RelatedPostPagingSource(
    private val repository: PostsRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val postId: Int
) : PagingSource<Int, ProductItem>() {
    // A refresh always starts again from the first page
    override fun getRefreshKey(state: PagingState<Int, ProductItem>): Int? {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProductItem> {
        try {
            // The first load has no key, so it fetches page 1. A key of 3 fetches page 3 and gives
            // prevKey 2.
            val currentPage = params.key ?: 1
            queryMap["per_page"] = 20
            queryMap["page"] = currentPage
            val result = BaseRepository.safeApiCall(GetRelatedPostsContinuation(repository, apiUrl, queryMap))
            return when (result) {
                is NetworkResult.Failure -> {
                    LoadResult.Error(Exception("Please try again later"))

                }
                is NetworkResult.Success -> {
                    // The cast expects PostsData. Any other value throws, and the catch below
                    // turns that into LoadResult.Error.
                    val response = result.value as PostsData
                    val items: ArrayList<ProductItem> = ArrayList()

                    // The current post is dropped after the fetch, so a full page of 20 can return
                    // 19 items. nextKey still goes by the unfiltered response size.
                    for (item in response) {
                        // The current post is not listed among its related posts
                        if (postId == (item.id)) continue
                        val productItem = ProductItem()
                        productItem.imageUrl = item.featured_image_src
                        productItem.name = item.title.rendered
                        productItem.date = item.date
                        productItem.id = item.id.toString()
                        items.add(productItem)
                    }

                    // A page shorter than the page size is the last one
                    LoadResult.Page(
                        data = items,
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = if (response.isEmpty() || response.size < 20) null else currentPage + 1
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception, including a failed cast, becomes LoadResult.Error, so the paging
            // stream shows an error instead of crashing.
            return LoadResult.Error(e)
        }
    }
}
