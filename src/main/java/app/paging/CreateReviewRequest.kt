/*
 * Loads order pages by writing page and per_page into the shared params map and running the
 * repository's order-details call through safeApiCall. Every failure becomes the same generic
 * error, whatever its cause. A refresh always restarts at page 1.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.BaseRepository
import app.listener.ReviewListener
import app.network.api.NetworkResult
import app.repository.MyOrdersOrderDetailsContinuation
import app.repository.MyOrdersRepository
import com.peldeno.app220990.network.models.order.CreateOrderResponse

/**
 * Pages the signed-in customer's orders from [url], 20 at a time, with the login [token]. An empty
 * first page tells [listener] there are no orders.
 */
class CreateReviewRequest(
    private val repository: MyOrdersRepository,
    private val url: String,
    private val params: HashMap<String, Any>,
    private val token: String,
    private val listener: ReviewListener
) : PagingSource<Int, CreateOrderResponse>() {

    override fun getRefreshKey(state: PagingState<Int, CreateOrderResponse>): Int? = 1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CreateOrderResponse> {
        val page = params.key ?: 1
        // The map is changed in place, so the caller's map keeps the last page requested.
        this.params["page"] = page
        this.params["per_page"] = 20
        return when (val result = BaseRepository.safeApiCall(
            MyOrdersOrderDetailsContinuation(repository, url, token, this.params)
        )) {
            is NetworkResult.Failure -> LoadResult.Error(Exception("Please try again later"))
            is NetworkResult.Success -> {
                val orders = result.value
                // Only the first page reports emptiness; an empty later page never hides the
                // orders already shown.
                if (page == 1) {
                    listener.showNoOrders(orders.isEmpty())
                }
                // A short page ends paging: 20 orders on page 3 asks for page 4, while 19 stops;
                // an exactly full last page costs one extra, empty request.
                LoadResult.Page(
                    data = orders,
                    prevKey = if (page == 1) null else page - 1,
                    nextKey = if (orders.size < 20) null else page + 1
                )
            }
        }
    }
}
