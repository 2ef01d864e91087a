package app.repository

import com.peldeno.app220990.network.models.asyncDashboard.DashboardData

/**
 * The home dashboard request, as the call that safeApiCall runs.
 */
class GetAsyncDashboardContinuation(
    private val repository: HomeRepository,
    private val url: String,
) : suspend () -> DashboardData {
    override suspend fun invoke() = repository.getAsyncDashboard(url)
}
