package app.viewmodel

import app.base.BaseRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches the signed-in user's auth cookies into authCookiesLive; assigns LiveData.value, so it
 * must run on the main thread.
 */
class AuthCookiesCoroutine(
    private val viewModel: LoginViewModel,
    private val url: String,
    private val token: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.authCookiesLive.value = BaseRepository.safeApiCall {
            viewModel.loginRepository.getUserAuthCookies(url, token)
        }
    }
}
