package app.viewmodel

import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import com.peldeno.app220990.network.models.asyncDashboard.DashboardData

/**
 * Only a success is cached. Any other result is dropped, which leaves stored dashboard data
 * unchanged and notifies no observer.
 */
suspend fun asyncDashboardCoroutine(viewModel: AppConfigViewModel, storeId: String){
    val response = viewModel.configRepository.doGetSplashAsyncDashboardPageData(storeId)
    if (response is NetworkResult.Success<*>) {
        // Lazily create the shared cache before storing the dashboard
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        PreferenceCache.saveDashboardData(
            application = viewModel.application,
            data = response.value as DashboardData
        )
    }
}
