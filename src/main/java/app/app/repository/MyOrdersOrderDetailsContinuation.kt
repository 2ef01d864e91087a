/*
 * Packages an orders query as a no-argument suspend function. The endpoint, header parameter and
 * query map are fixed at construction and reused on each invoke.
 */
package app.repository

import com.peldeno.app220990.network.models.order.CreateOrderResponse
import java.util.HashMap

class MyOrdersOrderDetailsContinuation(
    private val repository: MyOrdersRepository,
    private val endPoint : String,
    private val params : String,
    private val queryMap : HashMap<String,Any>
    ) : suspend () -> List<CreateOrderResponse> {

    /**
     * params goes only into headers(params), not into the query.
     */
    override suspend fun invoke(): List<CreateOrderResponse> = repository.api.getOrders(
        endPoint,
        repository.headers(params),
        queryMap
    )
}
