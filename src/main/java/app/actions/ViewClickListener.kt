package app.actions

import android.view.View
import app.ui.ProductDetailFragment
import fragments.CartFragment

/**
 * The action selects the behaviour: 11 is the product screen's cart button, which opens the cart.
 */
class ViewClickListener(private val action: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            11 -> (target as ProductDetailFragment).navigateTo(CartFragment())
        }
    }
}
