/*
 * Routes clicks from many screens through one View.OnClickListener. The integer type picks a
 * branch, and each branch casts receiver and payload to the pair it expects, so a mismatched pair
 * throws ClassCastException only when the view is tapped. The language, payment and shipping
 * branches check the one matching row, refresh the adapter and then call its callback. Other
 * branches hand a product, coupon code or text to a fragment, function or activity. Any type not
 * listed, including values above 8, falls to the variation branch.
 */
package sidemenu

import app.ui.adapters.LanguageAdapter
import app.ui.adapters.PaymentMethodAdapter
import app.ui.adapters.RecentProductsAdapter
import app.ui.adapters.ShippingMethodAdapter
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.ui.platform.u2_2
import com.appmysite.baselibrary.button.AMSButtonView
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.customerLanguage.CustomerLanguageModel
import com.peldeno.app220990.network.models.payments.PaymentMethodResponse
import com.peldeno.app220990.network.models.shipping.ShippingMethodResponse
import com.peldeno.app220990.ui.activities.HomeActivity
import app.ui.ApplyCouponFragment
import app.viewmodel.CartViewModelHelper
import com.peldeno.app220990.databinding.ApplyCouponBinding
import app.ui.HomeFragment
import app.ui.VariationSelectionFragment
import com.appmysite.baselibrary.sidemenu.MenuItem

class ClickDispatcher(
    val receiver: Any?,
    val type: Int,
    val payload: Any?
) : View.OnClickListener {
    override fun onClick(p0: View) {
        when (type) {
            0 -> {
                // SubSideMenuAdapter binds type 0 to sub-menu titles. A null listener makes the
                // call do nothing, and any exception the listener throws is printed rather than
                // ending the click.
                val adapter = receiver as SubSideMenuAdapter
                val item = payload as MenuItem
                try {
                    adapter.subMenuListener?.onItemSelected(item)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> {
                val adapter = receiver as RecentProductsAdapter
                val product = payload as Value
                adapter.onProductClick(product)
            }
            2 -> {
                val adapter = receiver as LanguageAdapter
                val language = payload as CustomerLanguageModel
                val name = language.name
                // Single selection by name: a row is checked only if its name equals the tapped
                // one, so rows that share a name are all checked. The whole list is refreshed
                // before the callback runs.
                for (model in adapter.itemList) {
                    model.checked = model.name == name
                }
                adapter.notifyDataSetChanged()
                adapter.onLanguageSelected(language)
            }
            3 -> {
                val adapter = receiver as PaymentMethodAdapter
                val paymentMethod = payload as PaymentMethodResponse
                // The title must be non-null, or the !! throws before any row changes. Rows are
                // then matched by title, the same way languages are matched by name.
                val title = paymentMethod.title!!
                for (response in adapter.paymentMethods) {
                    response.isChecked = response.title == title
                }
                adapter.notifyDataSetChanged()
                adapter.onPaymentSelected(paymentMethod)
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val onProductSelected = receiver as (String, String) -> Unit
                val product = payload as Value
                // The receiver is a function that takes the product id as text and the product
                // name, with a null name passed as an empty string.
                onProductSelected(product.id.toString(), product.name ?: "")
            }
            5 -> {
                val adapter = receiver as ShippingMethodAdapter
                val shippingMethod = payload as ShippingMethodResponse
                val title = shippingMethod.title
                for (response in adapter.shippingMethods) {
                    response.isChecked = response.title == title
                }
                adapter.notifyDataSetChanged()
                adapter.onShippingSelected(shippingMethod)
            }
            6 -> {
                val fragment = receiver as ApplyCouponFragment
                val button = payload as AMSButtonView
                // The trimmed input must not be empty. For example, "  " trims to "", which shows
                // the add-coupon message and sends no request.
                if ((fragment.getBinding() as ApplyCouponBinding).etCoupon.text.toString().trim().length > 0) {
                    // Coupons already applied with the entered code
                    val matching = fragment.coupons.filter {
                        it.code == (fragment.getBinding() as ApplyCouponBinding).etCoupon.text.toString().trim()
                    }
                    // An exact, case-sensitive match against coupons already held blocks a second
                    // request for the same code.
                    if (matching.isEmpty()) {
                        val viewModel = fragment.getViewModel() as CartViewModelHelper
                        val apiUrl = u2_2.E?.api_version_info?.api_ams_wc_get_coupon?.apiUrl
                        // The URL is apiUrl, a slash and the encoded code, so "SAVE 10" becomes
                        // apiUrl/SAVE%2010. A null anywhere along that chain makes the !! throw
                        // before fetchCoupon runs.
                        val url = StringBuilder().append(apiUrl!!).append('/')
                            .append(Uri.encode((fragment.getBinding() as ApplyCouponBinding).etCoupon.text.toString().trim()))
                            .toString()
                        viewModel.fetchCoupon(url)
                    } else {
                        fragment.showError("Coupon Already Applied")
                    }
                } else {
                    val message = button.resources.getString(R.string.add_coupon)
                    fragment.showError(message)
                }
            }
            7 -> {
                val fragment = receiver as HomeFragment
                val product = payload as Value
                fragment.openProduct(product, "")
            }
            8 -> {
                val arrow = receiver as ImageView
                val container = payload as RelativeLayout
                // While the arrow is visible, the tap is passed to the arrow's own click handler.
                // Otherwise the container is disabled and stops taking taps.
                if (arrow.visibility == View.VISIBLE) {
                    arrow.performClick()
                } else {
                    container.isEnabled = false
                }
            }
            else -> {
                // The tapped text is written into the shared view model's selectedVariantLive
                // before this fragment is removed, so observers get the choice as the picker
                // closes.
                val fragment = receiver as VariationSelectionFragment
                val textView = payload as TextView
                val viewModel = fragment.sharedViewModel
                val text = textView.text.toString()
                viewModel.selectedVariantLive.value = text
                (fragment.requireActivity() as HomeActivity).removeFragment(fragment)
            }
        }
    }
}
