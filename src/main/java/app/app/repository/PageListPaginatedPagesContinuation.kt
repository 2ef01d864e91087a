/*
 * Packages a getPages request as a no-argument suspend function. The params map is passed as the
 * third argument, after the repository's headers.
 */
package app.repository

import java.util.HashMap

class PageListPaginatedPagesContinuation(
    private val repository: PageListRepository,
    private val endPoint: String,
    private val params: HashMap<String, Any>
) : suspend () -> com.peldeno.app220990.network.models.pagesData.PagesData {
    override suspend fun invoke() = repository.api.getPages(
        endPoint,
        repository.headers(),
        params
    )
}
