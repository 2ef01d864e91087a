package app.viewmodel

suspend fun registerUserCoroutine(
    viewModel: AuthViewModel,
    email: String,
    userDetails: HashMap<String, Any>
) {
    // Publishes the registration result through loginState; must run on the main thread.
    viewModel.loginState.value = viewModel.repository.doRegisterUserCall(email, userDetails)
}
