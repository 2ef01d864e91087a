/*
 * Fetches page details for the given language, token and user and stores them in pageDetails.
 */
package app.viewmodel

suspend fun GetPageDetailsCoroutine(
    viewModel: DetailsViewModel,
    language: String?,
    token: String?,
    userId: String?
) {
    viewModel.pageDetails.value = viewModel.repository.getPageDetails(language, token, userId)
}
