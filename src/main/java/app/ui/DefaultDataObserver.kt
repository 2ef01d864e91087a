/*
 * Observes the default-data network result for a GettingStartedFragment and decides how to obtain
 * usable default data. A success goes straight to handleDefaultData. A network failure makes the
 * progress bar visible. If connectivity is reported, it requests the data again and routes that
 * retry's result to DefaultDataErrorObserver. Without connectivity, it loads the copy held by
 * PreferenceCache. Any other failure passes a localized error string to k2_2.z0 and the progress
 * bar to k2_2.V. Null results are ignored.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.utils.PriceFormatter
import app.viewmodel.getDefaultDataV1
import app.viewmodel.AppConfigViewModel
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.databinding.DefaultDataBinding

internal class DefaultDataObserver(
    private val owner: GettingStartedFragment,
) : Observer<NetworkResult<DefaultData>?> {
    override fun onChanged(default: NetworkResult<DefaultData>?) {
        default?.let { result ->
            when (result) {
                is NetworkResult.Success -> {
                    owner.handleDefaultData(result.value)
                }

                is NetworkResult.Failure -> {
                    // Only network failures get a retry or the cache fallback; every other failure
                    // takes the error branch below.
                    if (result.isNetworkError) {
                        (owner.getBinding() as DefaultDataBinding).progressBar.visibility = View.VISIBLE
                        // PriceFormatter.isNetworkAvailable chooses between asking the server
                        // again and reading the locally cached copy.
                        if (PriceFormatter.isNetworkAvailable(owner.requireContext())) {
                            // request the default data again from the server
                            val url = androidx.compose.ui.platform.u2_2.v + "/api/wc/default"
                            (owner.getViewModel() as AppConfigViewModel).getDefaultDataV1(url)
                            (owner.getViewModel() as AppConfigViewModel).defaultDataCache.observe(
                                owner.viewLifecycleOwner,
                                DefaultDataErrorObserver(owner),
                            )
                        } else {
                            // offline: fall back to the cached copy
                            if (PreferenceCache.instance == null) {
                                // Creates PreferenceCache.instance if it is absent before the
                                // companion's getDefaultData is used, the same guard
                                // NewReviewFragment applies.
                                PreferenceCache.instance = PreferenceCache()
                            }
                            // The cached copy goes through the same handleDefaultData path as a
                            // live success.
                            owner.handleDefaultData(PreferenceCache.getDefaultData(owner.requireContext()))
                        }
                    } else {
                        // Non-network failures get the localized some_error_occured text instead
                        // of the fixed message DefaultDataErrorObserver uses.
                        val msg = owner.getString(R.string.some_error_occured)
                        com.google.android.gms.internal.measurement.k2_2.z0(owner, msg)
                        com.google.android.gms.internal.measurement.k2_2.V(
                            (owner.getBinding() as DefaultDataBinding).progressBar,
                        )
                    }

                }
            }
        }
    }
}
