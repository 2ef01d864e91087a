/*
 * Handles a shipping-method network result for ShippingMethodFragment. On success with a non-empty
 * list, it builds a ShippingMethodAdapter and attaches it to the binding's recycler. That adapter
 * is wired to a ShippingResponseCallback for the same fragment. A null or empty list shows the
 * change-address toast and goes back. Failures and any other state show a generic retry toast.
 * Each branch that touches views casts the fragment's binding to ShippingMethodBinding, so the
 * fragment must use that binding.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import app.network.api.NetworkResult
import app.ui.adapters.ShippingMethodAdapter
import com.peldeno.app220990.R
import com.peldeno.app220990.databinding.ShippingMethodBinding
import app.utils.ToastUtils
import com.peldeno.app220990.network.models.shipping.ShippingMethodResponse

class AddressListObserver(
    private val fragment: ShippingMethodFragment
) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        // The cast throws for null or for any value that is not a NetworkResult, so the observed
        // source must only post NetworkResult instances.
        val result: NetworkResult<*> = data as NetworkResult<*>
        when (result) {
            is NetworkResult.Success<*> -> {
                val value = result.value
                (fragment.binding as ShippingMethodBinding).progressBar.visibility = View.GONE
                // The element type is unchecked and the cast allows null, so a null value reaches
                // the isNullOrEmpty branch instead of failing here.
                val list: MutableList<ShippingMethodResponse>? = value as MutableList<ShippingMethodResponse>?
                if (list.isNullOrEmpty()) {
                    ToastUtils.makeToast(fragment.requireContext(), "${fragment.resources.getString(R.string.change_your_address)}").show()
                    // Going back through the dispatcher runs any registered back callbacks, rather
                    // than popping the fragment directly.
                    fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                } else {
                    // The adapter is stored on the fragment so that the fragment can reach it
                    // later. Item callbacks go to ShippingResponseCallback, which receives the
                    // same fragment.
                    fragment.methodAdapter = ShippingMethodAdapter(
                        fragment.requireContext(),
                        list,
                        ShippingResponseCallback(this.fragment)
                    )
                    val recycler = (fragment.binding as ShippingMethodBinding).recycler
                    val layoutManager: LinearLayoutManager =
                        LinearLayoutManager(fragment.requireContext(), OrientationHelper.VERTICAL, false)
                    // A non-reversed vertical LinearLayoutManager makes this a top-to-bottom list.
                    recycler.layoutManager = layoutManager
                    (fragment.binding as ShippingMethodBinding).recycler.setNestedScrollingEnabled(true)
                    (fragment.binding as ShippingMethodBinding).recycler.adapter =
                        fragment.methodAdapter
                }
            }
            is NetworkResult.Failure -> {
                // Failures and any other state show the same generic toast. The progress bar is
                // hidden on Success and Failure.
                (fragment.binding as ShippingMethodBinding).progressBar.visibility = View.GONE
                ToastUtils.makeToast(fragment.requireContext(), "Please try again later!").show()
            }
            else -> {
                ToastUtils.makeToast(fragment.requireContext(), "Please try again later!").show()
            }
        }
    }
}
