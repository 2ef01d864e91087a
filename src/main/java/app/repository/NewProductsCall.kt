/*
 * Fetches dashboard values as a suspending function, passing queryParams to the API as a query map
 * alongside the captured path and repository headers.
 */
package app.repository

import com.peldeno.app220990.network.models.asyncDashboard.Value

internal class NewProductsCall(
    private val repository: ProductListRepository,
    private val path: String,
    private val queryParams: HashMap<String, Any>
) : suspend () -> List<Value> {

    override suspend fun invoke(): List<Value> = repository.api.getDashboardValues(
        url = path,
        headers = repository.headers(),
        queryMap = queryParams
    )
}
