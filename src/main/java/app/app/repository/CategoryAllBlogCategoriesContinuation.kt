/*
 * Packages a blog-categories fetch as a no-argument suspend function bound to one
 * CategoryRepository and endpoint.
 */
package app.repository

class CategoryAllBlogCategoriesContinuation(
    private val repository: CategoryRepository,
    private val endPoint: String,
) : suspend () -> com.peldeno.app220990.network.models.blogCategories.BlogCategories {

    /**
     * Headers are requested again on every call, not captured at construction.
     */
    override suspend fun invoke() = repository.apiInterface.getBlogCategories(
        endPoint,
        repository.headers()
    )
}
