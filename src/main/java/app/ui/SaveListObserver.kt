/*
 * Saves the country list from a successful network result to local storage for the profile screen;
 * other results are ignored.
 */
package app.ui

import androidx.lifecycle.Observer
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import com.peldeno.app220990.network.models.countries.CountryDataItem

class SaveListObserver(
    private val fragment: ProfileFragment
) : Observer<NetworkResult<Any?>> {

    override fun onChanged(result: NetworkResult<Any?>) {
        when (result) {
            is NetworkResult.Success<*> -> {
                if (PreferenceCache.instance == null) {
                    PreferenceCache.instance = PreferenceCache()
                }

                // The value is cast unchecked to a list of nullable country items before it is
                // saved.
                PreferenceCache.saveAllCountries(
                    fragment.requireContext(),
                    result.value as List<CountryDataItem?>
                )
            }
            else -> {}
        }
    }
}
