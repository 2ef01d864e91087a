/*
 * Runs the profile update call and posts its result to profileState.
 */
package app.viewmodel

suspend fun editProfileCoroutine(
    viewModel: AuthViewModel,
    url: String,
    token: String,
    userDetails: HashMap<String, Any>
) {
    viewModel.profileState.value = viewModel.repository.updateUserProfile(
        url, token, userDetails
    )
}
