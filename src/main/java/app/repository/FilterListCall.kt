package app.repository

internal class FilterListCall(
    private val repository: ProductListRepository,
    private val path: String
) : suspend () -> FilterListResponse {

    /**
     * The path goes in as filterEndpoint; headers are rebuilt on every invoke.
     */
    override suspend fun invoke(): FilterListResponse = repository.api.getFilters(
        filterEndpoint = path,
        headers = repository.headers()
    )
}
