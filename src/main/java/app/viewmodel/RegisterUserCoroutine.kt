/*
 * Registers a user through safeApiCall and reports the result through loginState, not through a
 * separate registration state.
 */
package app.viewmodel

import app.base.BaseRepository

suspend fun registerUserCoroutine(
    viewModel: AuthViewModel,
    email: String,
    userDetails: HashMap<String, Any>
) {
    viewModel.loginState.value = BaseRepository.safeApiCall { viewModel.repository.registerUser(email, userDetails) }
}
