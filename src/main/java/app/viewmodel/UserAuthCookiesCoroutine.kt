/*
 * Posts the cookie result to cookiesState, then resets it to null, so only observers already
 * active see it.
 */
package app.viewmodel

suspend fun userAuthCookiesCoroutine(
    viewModel: AuthViewModel,
    url: String,
    token: String
) {
    viewModel.cookiesState.value = viewModel.repository.getUserAuthCookies(url, token)

    viewModel.cookiesState.value = null
}
