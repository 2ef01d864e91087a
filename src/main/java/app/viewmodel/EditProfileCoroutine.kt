package app.viewmodel

/**
 * The result goes to profileState; setting value off the main thread throws.
 */
suspend fun editProfileCoroutine(
    viewModel: AuthViewModel,
    email: String,
    authKey: String,
    userDetails: HashMap<String, Any>
) {
    viewModel.profileState.value = viewModel.repository.doEditProfileCall(
        email, authKey, userDetails
    )
}
