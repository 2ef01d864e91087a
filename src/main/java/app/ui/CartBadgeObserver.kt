/*
 * Updates the cart count display whenever the observed Boolean turns true, and ignores false. It
 * counts the cart products stored in PreferenceCache and passes that count to the fragment's title
 * bar badge and to HomeActivity. A count of zero hides the badge with View.GONE; any other count
 * shows it. The host activity must be a HomeActivity, or the cast throws.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import app.network.api.PreferenceCache
import com.peldeno.app220990.ui.activities.HomeActivity

class CartBadgeObserver(val fragment: ProductListFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) {
            // The cache singleton is created on demand before the cart products are read.
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            val cartCount = PreferenceCache.getCartProducts(fragment.requireContext()).size
            if (cartCount == 0) {
                fragment.binding.titleBarPosts.setCartCount(
                    View.GONE, cartCount.toString()
                )
                (fragment.activity as HomeActivity).updateCartCount(cartCount.toString())
            } else {
                fragment.binding.titleBarPosts.setCartCount(
                    View.VISIBLE, cartCount.toString()
                )
                (fragment.activity as HomeActivity).updateCartCount(cartCount.toString())
            }
        }

    }
}
