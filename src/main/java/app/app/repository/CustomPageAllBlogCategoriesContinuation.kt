package app.repository

class CustomPageAllBlogCategoriesContinuation(
    private val repository: CustomPageRepository,
    private val endPoint: String,
) {

    /**
     * Calls getCustomPageList and uses the shared headers() with no argument.
     */
    suspend operator fun invoke() = repository.apiInterface.getCustomPageList(
        endPoint,
        repository.headers()
    )
}
