package app.repository

import java.util.HashMap

class PageListPaginatedPagesContinuation(
    private val repository: PageListRepository,
    private val endPoint: String,
    private val params: HashMap<String, Any?>
) {
    /**
     * Headers come before params here, the reverse of getReviews, so keep the order matching.
     */
    suspend operator fun invoke() = repository.api.getPages(
        endPoint,
        repository.headers(),
        params
    )
}
