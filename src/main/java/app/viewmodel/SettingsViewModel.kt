/*
 * Holds the user profile result, which DeleteUserCoroutine overwrites with the response from
 * deleting the user.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.api.NetworkResult
import app.repository.SettingsRepository
import com.peldeno.app220990.network.models.userProfile.UserProfileData

class SettingsViewModel(val repository: SettingsRepository):ViewModel() {
    val userProfile =  MutableLiveData<NetworkResult<UserProfileData>>()
}
