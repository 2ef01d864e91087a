/*
 * One click listener class serves several product-detail buttons, and the action code passed at
 * construction picks the branch. Code 0 removes the fragment through HomeActivity, 1 opens a
 * new-review screen, 3 opens the cart and hides the bottom bar, and any other unlisted code opens
 * the reviews list. Code 2 raises the quantity shown in tvProductQuantity by one. When the product
 * manages stock, that step first reads the saved cart JSON from shared preferences and refuses to
 * exceed stock_quantity.
 */
package app.ui

import android.content.Context
import android.view.View
import com.peldeno.app220990.databinding.ProductDetailBinding
import fragments.CartFragment
import app.network.api.CartItemListType
import app.network.api.PreferenceCache
import app.viewmodel.ProductDetailsViewModel
import com.google.gson.Gson
import com.peldeno.app220990.network.models.cart.CartProductItem
import com.peldeno.app220990.ui.activities.HomeActivity

class ProductActionClickListener(private val fragment: ProductDetailFragment, private val action: Int) :
    View.OnClickListener {
    override fun onClick(p0: View) {
        when (action) {
            0 -> {
                (fragment.requireActivity() as HomeActivity).removeFragment(fragment)
            }

            1 -> {
                fragment.navigateTo(NewReviewFragment())
            }

            2 -> {
                val product =
                    (fragment.getViewModel() as ProductDetailsViewModel).requireProduct()
                // Stays 0 unless stock is managed and the saved cart holds an entry for this
                // product.
                var existingQuantity = 0
                // Because of the `is Boolean` check, a null or non-Boolean manage_stock takes the
                // uncapped increment at the bottom.
                if (product.manage_stock is Boolean) {
                    if (product.manage_stock as Boolean) {
                        if (PreferenceCache.instance == null) PreferenceCache.instance = PreferenceCache()
                        PreferenceCache.instance!!
                        val context = fragment.requireContext()
                        val id = product.id
                        val gson = Gson()
                        // The cart is a JSON list stored under "cart_products"; an empty string
                        // means nothing has been saved.
                        val cartJson = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                            .getString("cart_products", "").toString()
                        var cartItems: ArrayList<CartProductItem> = ArrayList()
                        if (cartJson.isNotEmpty()) {
                            // Unparseable JSON is logged and treated as an empty cart, so the cap
                            // then counts only the on-screen quantity.
                            cartItems = try {
                                gson.fromJson<ArrayList<CartProductItem>>(cartJson, CartItemListType().type)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ArrayList()
                            }
                            if (cartItems.isNotEmpty()) {
                                // Quantity of this product already in the cart (last matching entry)
                                val matchingItems = cartItems.filter { it.id == id }
                                if (matchingItems.isNotEmpty()) {
                                    // Only the last matching entry counts: entries with quantities
                                    // 1 and 3 give 3, not 4.
                                    existingQuantity = matchingItems.last().quantity.toInt()
                                }
                            }
                        }
                        // toInt throws NumberFormatException if the view's text is not a plain
                        // integer.
                        val quantity =
                            (fragment.getBinding() as ProductDetailBinding).tvProductQuantity.text.toString()
                                .toInt()
                        // With stock 5, 2 in the cart and 2 shown, 4 < 5 raises the display to 3.
                        // On the next tap 5 < 5 fails and it stays at 3. The !! throws if
                        // stock_quantity is null.
                        if (existingQuantity + quantity < product.stock_quantity!!) {
                            (fragment.getBinding() as ProductDetailBinding).tvProductQuantity.setText((quantity + 1).toString())
                        }
                    } else {
                        (fragment.getBinding() as ProductDetailBinding).tvProductQuantity.setText(
                            ((fragment.getBinding() as ProductDetailBinding).tvProductQuantity.text.toString()
                                .toInt() + 1).toString())
                    }
                } else {
                    (fragment.getBinding() as ProductDetailBinding).tvProductQuantity.setText(
                        ((fragment.getBinding() as ProductDetailBinding).tvProductQuantity.text.toString()
                            .toInt() + 1).toString())
                }
            }

            3 -> {
                // The bottom bar is hidden after the cart screen is requested.
                fragment.navigateTo(CartFragment())
                (fragment.getBinding() as ProductDetailBinding).bottomView.root.visibility = View.GONE
            }

            else -> {
                fragment.navigateTo(ProductReviewsFragment())
            }
        }
    }

}
