package app.repository

class CategoryAllBlogCategoriesContinuation(
    private val repository: CategoryRepository,
    private val endPoint: String,
){

    /**
     * Calls headers() with no argument, unlike the profile calls that pass params.
     */
    suspend operator fun invoke() = repository.apiInterface.getBlogCategories(
        endPoint,
        repository.headers()
    )
}
