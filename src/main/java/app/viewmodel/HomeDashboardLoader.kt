/*
 * Adds to HomeViewModel a coroutine that loads the dashboard for a key through safeApiCall and
 * posts the result to dashboardState.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.base.BaseRepository.Companion.safeApiCall
import app.repository.GetAsyncDashboardContinuation
import kotlinx.coroutines.launch

fun HomeViewModel.getAsyncDashboard(key: String) {
    viewModelScope.launch {
        repository.let {
            dashboardState.value = safeApiCall(GetAsyncDashboardContinuation(it, key))
        }
    }
}
