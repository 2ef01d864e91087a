package app.repository

import java.util.HashMap

class MyOrdersOrderDetailsContinuation(
    private val repository: MyOrdersRepository,
    private val endPoint : String,
    private val params : String,
    private val queryMap : HashMap<String,Any?>
    ) {

    /**
     * Goes through getOrders, and queryMap entries pass as given with null values allowed.
     */
    suspend operator fun invoke() = repository.api.getOrders(
        endPoint,
        repository.headers(params),
        queryMap
    )
}
