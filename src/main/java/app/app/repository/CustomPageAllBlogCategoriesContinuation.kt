/*
 * Packages a getCustomPageList fetch as a no-argument suspend function bound to one
 * CustomPageRepository and endpoint.
 */
package app.repository

class CustomPageAllBlogCategoriesContinuation(
    private val repository: CustomPageRepository,
    private val endPoint: String,
) : suspend () -> com.peldeno.app220990.network.models.customApi.pages.CustomPageList {

    /**
     * The call made is getCustomPageList, and its CustomPageList result is what invoke returns.
     */
    override suspend fun invoke() = repository.apiInterface.getCustomPageList(
        endPoint,
        repository.headers()
    )
}
