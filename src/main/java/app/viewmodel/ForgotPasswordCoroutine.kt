package app.viewmodel

suspend fun forgotPasswordCoroutine(
    viewModel: ForgotPasswordViewModel,
    email: String,
    password: String
) {
    viewModel.forgotPasswordState.value = viewModel.repository.doForgotPasswordCall(email, password)

    // Reset to null so a re-attached observer does not receive the same result again.
    viewModel.forgotPasswordState.value = null
}
