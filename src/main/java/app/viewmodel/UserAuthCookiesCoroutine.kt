package app.viewmodel

suspend fun userAuthCookiesCoroutine(
    viewModel: AuthViewModel,
    email: String,
    password: String
) {
    viewModel.cookiesState.value = viewModel.repository.doUserAuthCookies(email, password)

    // Clearing at once lets current observers see the result once, without replaying it to later
    // observers.
    viewModel.cookiesState.value = null
}
