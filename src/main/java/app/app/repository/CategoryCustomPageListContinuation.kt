package app.repository

class CategoryCustomPageListContinuation(
    private val repository: CategoryRepository,
    private val endPoint: String,
) {

    /**
     * Each invoke sends a new request, and nothing is cached here.
     */
    suspend operator fun invoke() = repository.apiInterface.getCustomPages(
        endPoint,
        repository.headers()
    )
}
