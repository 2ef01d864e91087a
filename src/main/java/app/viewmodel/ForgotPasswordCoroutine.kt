package app.viewmodel

suspend fun forgotPasswordCoroutine(
    viewModel: ForgotPasswordViewModel,
    url: String,
    email: String
) {
    viewModel.forgotPasswordState.value = viewModel.repository.doForgotPasswordCall(url, email)

    // Reset to null so a re-attached observer does not receive the same result again.
    viewModel.forgotPasswordState.value = null
}
