/*
 * Holds the checkout form's state. getCheckoutFields suspends until the repository answers, then
 * posts that result to checkoutFields. findStatesForCountry reads _countryData, which callers must
 * set first, to look up the states of the selected country.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.api.NetworkResult
import app.repository.CheckoutFieldEditorPresenter
import com.peldeno.app220990.network.models.checkoutFields.CheckoutFieldData
import com.peldeno.app220990.network.models.countries.CountryDataItem
import com.peldeno.app220990.network.models.countries.State

class CheckoutFieldsViewModel(val repository: CheckoutFieldEditorPresenter) : ViewModel() {
    val checkoutFields = MutableLiveData<NetworkResult<CheckoutFieldData>>()
    val states = MutableLiveData<ArrayList<State>>()
    lateinit var _countryData: Pair<List<CountryDataItem>, String>

    suspend fun getCheckoutFields(url: String) = getCustomFieldsCoroutine(this, url)

    /**
     * Returns (null, "") if _countryData was never set. It returns (null, name) when no country's
     * name matches the selected name exactly. Otherwise it returns the first matching country's
     * states with the name.
     */
    fun findStatesForCountry(): Pair<ArrayList<State>?, String> {
        if (this::_countryData.isInitialized) {
            val selectedCountryName = _countryData.second
            val countryData = _countryData.first

            val filteredCountries = countryData.filter { it.name == selectedCountryName }
            return if (filteredCountries.isNotEmpty()) {
                val country = filteredCountries.first()
                val states = country.states
                Pair(states as ArrayList<State>, selectedCountryName)
            } else {
                Pair(null, selectedCountryName)
            }
        }
        return Pair(null, "")
    }
}
