package app.repository

internal class NewProductsCall(
    private val repository: ProductListRepository,
    private val path: String,
    private val queryParams: HashMap<String, Any>
) : suspend () -> DashboardResponse {

    /**
     * queryParams is sent as sortValue and read when invoke runs, not at construction.
     */
    override suspend fun invoke(): DashboardResponse = repository.api.getDashboardValues(
        url = path,
        headers = repository.headers(),
        sortValue = queryParams
    )
}
