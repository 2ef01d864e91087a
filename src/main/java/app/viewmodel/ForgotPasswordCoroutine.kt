package app.viewmodel

suspend fun forgotPasswordCoroutine(
    viewModel: ForgotPasswordViewModel,
    url: String,
    email: String
) {
    // The result stays until the screen's observer has shown it (ForgotPasswordObserver).
    viewModel.forgotPasswordState.value = viewModel.repository.doForgotPasswordCall(url, email)
}
