/*
 * Watches a network result for the splash screen. Only a Success value is serialized to JSON and
 * saved as settings data, after which onSaved runs, so any other result leaves the callback
 * uncalled.
 */
package app.ui

import androidx.lifecycle.Observer
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import com.google.gson.Gson

class ResultSaveObserver(
    private val fragment: SplashFragment,
    private val onSaved: () -> Unit
) : Observer<Any>{
    override fun onChanged(result: Any) {
        // The cast throws ClassCastException if the observed value is not a NetworkResult.
        result as NetworkResult<*>
        if (result is NetworkResult.Success<*>) {
            if (PreferenceCache.instance == null) PreferenceCache.instance = PreferenceCache()
            PreferenceCache.saveSettingsData(
                fragment.requireContext(),
                Gson().toJson(result.value)
            )
            onSaved()
        }
    }

}
