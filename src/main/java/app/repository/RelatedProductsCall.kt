/*
 * Fetches dashboard Value items from the captured path as a suspending function and returns them
 * as an ArrayList.
 */
package app.repository

import com.peldeno.app220990.network.models.asyncDashboard.Value

internal class RelatedProductsCall(
    private val repository: ProductDetailsRepository,
    private val path: String
) : suspend () -> ArrayList<Value> {

    override suspend fun invoke(): ArrayList<Value> = repository.api.getValues(
        url = path,
        headers = repository.headers()
    )
}
