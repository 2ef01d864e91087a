/*
 * Fetches data from a caller-given URL and stores the result in postDetailItem.
 */
package app.viewmodel

suspend fun CustomApiDetailsCoroutine(
    viewModel: DetailsViewModel,
    url: String
) {
    viewModel.postDetailItem.value = viewModel.repository.getCustomApiData(url)
}
