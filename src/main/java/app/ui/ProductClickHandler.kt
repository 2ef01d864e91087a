/*
 * Opens a tapped product from the cart screen. It goes to a WebViewFragment at the product's
 * permalink when the theme's enable_web_view_interface_bool setting converts to 1. Otherwise, it
 * goes to a ProductDetailFragment for the product id, after recording the product as recently
 * viewed.
 */
package app.ui

import android.os.Bundle
import com.peldeno.app220990.network.models.asyncDashboard.Value
import app.network.api.PreferenceCache
import fragments.CartFragment

class ProductClickHandler(private val fragment: CartFragment) : (Value) -> Unit {
    override fun invoke(p1: Value) {
        // If the setting is missing anywhere along the chain, the product opens natively.
        if (fragment.defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == null) {
            openProductDetail(p1)
        } else {
            val data: Int =
                fragment.defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.toInt()
                    ?: 0
            // The web view is used only for a value of exactly 1 with a non-empty permalink; for
            // example, 1 with a null permalink still opens the detail screen.
            if (data == 1 && !p1.permalink.isNullOrEmpty()) {
                val fragment = WebViewFragment()
                val bundle = Bundle()
                bundle.putString("url", p1.permalink)
                fragment.arguments = bundle
                // The local val shadows the property, so `this.fragment` is needed to reach the
                // CartFragment that navigates.
                this.fragment.navigateTo(fragment)
            } else {
                openProductDetail(p1)
            }
        }
    }

    private fun openProductDetail(p1: Value) {
        // PreferenceCache.instance is created on first use so the recently-viewed call below has
        // an instance.
        if (PreferenceCache.instance == null) PreferenceCache.instance = PreferenceCache()
        PreferenceCache.instance!!.addRecentlyViewedProduct(fragment.requireContext(), p1, "")
        val fragment1 = ProductDetailFragment()
        val bundle = Bundle()
        bundle.putInt("product_id", p1.id)
        fragment1.arguments = bundle
        fragment.navigateTo(fragment1)
    }

}
