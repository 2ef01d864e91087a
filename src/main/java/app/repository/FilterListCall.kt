/*
 * Fetches filters for a product list as a suspending function, returning the API's list of
 * FilterResponse for the captured path.
 */
package app.repository

import com.peldeno.app220990.network.models.filterSort.FilterResponse

internal class FilterListCall(
    private val repository: ProductListRepository,
    private val path: String
) : suspend () -> List<FilterResponse> {

    override suspend fun invoke(): List<FilterResponse> = repository.api.getFilters(
        url = path,
        headers = repository.headers()
    )
}
