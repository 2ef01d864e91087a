/*
 * Holds four profile LiveData fields that suspend extension functions fill. Only the profile and
 * country loads have launchers here; these run in viewModelScope on the main thread, so the
 * LiveData assignments are allowed and the work is cancelled when the view model is cleared.
 * changePassword and editProfile need a coroutine supplied by the caller.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.api.NetworkResult
import app.repository.ProfileRepository
import com.peldeno.app220990.network.models.changePassword.ChangePasswordData
import com.peldeno.app220990.network.models.countries.CountryData
import com.peldeno.app220990.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch

class ProfileViewModel (
    val repository: ProfileRepository
) : ViewModel() {

    /**
     * Holds null after every getUserProfile call finishes, so read it through an observer rather
     * than afterwards.
     */
    val profileData: MutableLiveData<NetworkResult<UserProfileData>> = MutableLiveData()
    val changePasswordResult: MutableLiveData<NetworkResult<ChangePasswordData>> = MutableLiveData()
    /**
     * Edit responses arrive here rather than in profileData, so the two can differ after an edit.
     */
    val editProfileResult: MutableLiveData<NetworkResult<UserProfileData>> = MutableLiveData()
    val countryData: MutableLiveData<NetworkResult<CountryData>> = MutableLiveData()

    /** Loads the profile of the user the token names into profileData. */
    fun fetchUserProfile(url: String, token: String) {
        // Each call starts a new coroutine; overlapping calls both write profileData, and the last
        // to finish wins.
        viewModelScope.launch { getUserProfile(url, token) }
    }

    /** Loads the store's countries into countryData. */
    fun fetchCountryData(url: String) {
        viewModelScope.launch { getCountryData(url) }
    }

}
