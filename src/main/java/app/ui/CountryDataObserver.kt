package app.ui

import androidx.lifecycle.Observer
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import com.peldeno.app220990.network.models.countries.CountryData

/** Keeps the fetched country list as all_countries, for the address screens. Failures are ignored. */
class CountryDataObserver(private val fragment: ProfileFragment) : Observer<NetworkResult<CountryData>?> {
    override fun onChanged(value: NetworkResult<CountryData>?) {
        if (value is NetworkResult.Success) {
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            PreferenceCache.saveAllCountries(fragment.requireContext(), value.value)
        }
    }
}
