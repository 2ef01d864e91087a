package app.repository

class CustomPageCustomPageListContinuation(
    private val repository: CustomPageRepository,
    private val endPoint: String
) {

    /**
     * Makes the same call as CategoryCustomPageListContinuation, but through CustomPageRepository.
     */
    suspend operator fun invoke() = repository.apiInterface.getCustomPages(
        endPoint,
        repository.headers()
    )
}
