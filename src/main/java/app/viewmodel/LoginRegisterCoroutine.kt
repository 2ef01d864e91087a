/*
 * Registers a user with name, email and password via safeApiCall and stores the NetworkResult in
 * LoginViewModel.registerLive.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.RegisterUserCall
import kotlinx.coroutines.CoroutineScope

class LoginRegisterCoroutine(
    private val viewModel: LoginViewModel,
    private val name: String,
    private val email: String,
    private val password: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Setting value needs the main thread; the scope argument goes unused.
        viewModel.registerLive.value = BaseRepository.safeApiCall(
            RegisterUserCall(viewModel.loginRepository, name, email, password)
        )
    }
}
