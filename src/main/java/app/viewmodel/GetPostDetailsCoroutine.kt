/*
 * Loads post details by id with extra query params into postDetails.
 */
package app.viewmodel

suspend fun GetPostDetailsCoroutine(
    viewModel: DetailsViewModel, id: String, params: HashMap<String, Any>

) {
    viewModel.postDetails.value = viewModel.repository.getPostDetails(id, params)
}
