/*
 * Requests apiUrl through CustomApiDataCall and safeApiCall, setting the NetworkResult on
 * customApiLive; call perform on the main thread.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.CustomApiDataCall

class WebCustomApiCoroutine(
    private val viewModel: WebViewModel,
    private val apiUrl: String
) {

    suspend fun perform(){
        viewModel.customApiLive.value = BaseRepository.safeApiCall(
            CustomApiDataCall(viewModel.webRepository, apiUrl)
        )
    }
}
