package app.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.network.api.PreferenceCache
import kotlinx.coroutines.launch

/**
 * Saves the names from the edit-profile screen through the connector's user-profile request, for
 * the user that the cached login token names; the store itself is reached through that API, so
 * userId, storeUrl and the REST keys are not sent. The result goes to editProfileResult. Without
 * cached login data nothing is sent.
 */
fun ProfileViewModel.updateProfile(
    app: Application,
    firstName: String,
    lastName: String,
    userId: Int,
    storeUrl: String,
    consumerKey: String,
    consumerSecret: String
) {
    if (PreferenceCache.instance == null) {
        PreferenceCache.instance = PreferenceCache()
    }
    val defaultData = PreferenceCache.getDefaultData(app)
    val loginData = PreferenceCache.getLoginData(app) ?: return
    val url = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!
    // Same "type token" header value as the password change.
    val token = "${loginData.token_type} ${loginData.access_token}"
    viewModelScope.launch {
        editProfile(url, token, hashMapOf<String, Any>("first_name" to firstName, "last_name" to lastName))
    }
}
