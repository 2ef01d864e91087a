/*
 * Observes a default-data network result for a GettingStartedFragment and ignores null values. A
 * success is passed to the fragment's handleDefaultData. Any other result passes a fixed "try
 * again" message to k2_2.z0 and the fragment's DefaultDataBinding progress bar to k2_2.V, and no
 * further request is made.
 */
package app.ui

import androidx.lifecycle.Observer
import app.network.api.NetworkResult
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.databinding.DefaultDataBinding

internal class DefaultDataErrorObserver(
    private val owner: GettingStartedFragment,
) : Observer<NetworkResult<DefaultData>?> {
    override fun onChanged(default: NetworkResult<DefaultData>?) {
        default?.let { result ->
            when (result) {
                is NetworkResult.Success -> {
                    owner.handleDefaultData(result.value)
                }

                else -> {
                    com.google.android.gms.internal.measurement.k2_2.z0(owner, "Please try again later!")
                    com.google.android.gms.internal.measurement.k2_2.V(
                        (owner.getBinding() as DefaultDataBinding).progressBar,
                    )
                }
            }
        }
    }
}
