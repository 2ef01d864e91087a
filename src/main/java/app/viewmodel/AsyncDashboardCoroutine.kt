/*
 * Fetches the store's dashboard through the view model's config repository inside safeApiCall and,
 * on a Success result, saves the DashboardData into PreferenceCache with the application context.
 * getAsyncDashboard starts this in viewModelScope, so the fetch is cancelled when the view model
 * is cleared.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.base.BaseRepository.Companion.safeApiCall
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import com.peldeno.app220990.network.models.asyncDashboard.DashboardData
import kotlinx.coroutines.launch

suspend fun asyncDashboardCoroutine(viewModel: AppConfigViewModel, storeId: String){
    val response = safeApiCall { viewModel.configRepository.getAsyncDashboard(storeId) }
    // Any other result is ignored, and nothing is written to the cache.
    if (response is NetworkResult.Success<*>) {
        // Lazily create the shared cache before storing the dashboard
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        PreferenceCache.saveDashboardData(
            viewModel.getApplication(),
            response.value as DashboardData
        )
    }
}

/** Fetches the dashboard in the background; asyncDashboardCoroutine caches it. */
fun AppConfigViewModel.getAsyncDashboard(value: String) {
    viewModelScope.launch {
        asyncDashboardCoroutine(this@getAsyncDashboard, value)
    }
}
