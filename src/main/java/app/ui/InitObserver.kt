/*
 * Decides, when the init request reports back, whether the splash screen can reuse cached default
 * data or must fetch it again. A success is served from the cache only when its init_updated_at
 * equals the stored init_timestamp and stored default_data is not empty; this hands the data to
 * handleDefaultData. A changed timestamp, or any result that is not a success, leads to
 * fetchDefaultData, and a null result is ignored.
 */
package app.ui

import android.content.Context
import androidx.lifecycle.Observer
import app.network.ServiceLocator
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import com.peldeno.app220990.network.models.initData.InitData

class InitObserver(private val fragment: SplashFragment) : Observer<NetworkResult<InitData>?> {
    override fun onChanged(result: NetworkResult<InitData>?) {

        when (result) {

            null -> return

            is NetworkResult.Success -> {
                val sharedPrefs = fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                val tempInitUpdatedTimestamp = sharedPrefs.getString("init_timestamp", "").toString()

                if (tempInitUpdatedTimestamp == result.value.init_updated_at
                    && sharedPrefs.getString("default_data", "").toString().isNotEmpty()
                ) {
                    if (PreferenceCache.instance == null)
                        PreferenceCache.instance = PreferenceCache()
                    val defaultData = PreferenceCache.getDefaultData(fragment.requireContext())
                    fragment.handleDefaultData(defaultData)
                    return
                } else {
                    // The new timestamp is saved before fetching, so the next launch compares
                    // against it.
                    PreferenceCache.saveStringPreference(fragment.requireContext(), "init_timestamp", result.value.init_updated_at)
                    fragment.fetchDefaultData()
                }
            }

            else -> fragment.fetchDefaultData()
        }
    }
}
