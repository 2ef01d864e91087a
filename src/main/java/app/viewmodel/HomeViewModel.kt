/*
 * Keeps HomeRepository and the dashboard LiveData that the getAsyncDashboard extension fills with
 * a NetworkResult for the home screen.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.api.NetworkResult
import app.repository.HomeRepository
import com.peldeno.app220990.network.models.asyncDashboard.DashboardData

class HomeViewModel(val repository: HomeRepository) : ViewModel() {
    val dashboardState = MutableLiveData<NetworkResult<DashboardData>>()
}
