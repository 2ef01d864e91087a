package app.ui

import android.view.View
import com.peldeno.app220990.ui.activities.HomeActivity

/**
 * The button under an empty orders list: a signed-in customer goes shopping (the home tab), a
 * guest goes to login.
 */
class ShopButtonClickListener(
    private val isLoggedIn: Boolean,
    private val fragment: MyOrdersFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (isLoggedIn) {
            (fragment.requireActivity() as HomeActivity).selectBottomItem(0)
        } else {
            fragment.navigateTo(LoginFragment())
        }
    }
}
