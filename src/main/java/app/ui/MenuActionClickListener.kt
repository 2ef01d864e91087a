/*
 * Handles two cart actions chosen by the action code: 0 returns to the home screen, and any other
 * value clears an applied reward discount. For 0, HomeActivity's bottom menu is searched for its
 * first item of type "home". If that item sits in one of the first five slots, it is selected;
 * otherwise a new HomeFragment is opened through navigateTo.
 */
package app.ui

import android.view.View
import androidx.core.text.HtmlCompat
import com.peldeno.app220990.ui.activities.HomeActivity
import fragments.CartFragment

class MenuActionClickListener(val fragment: CartFragment, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                var position = -1
                val bottomNavItems = (fragment.activity as HomeActivity).bottomMenuItems
                for (i in 0 until bottomNavItems.size) {
                    if (bottomNavItems[i]?.item_type == "home") {
                        // The loop stops at the first home item either way, so a home item at
                        // index 6 leaves position at -1 and falls back to a fresh HomeFragment.
                        if (i <= 4)
                            position = i
                        break
                    }
                }
                if (position == -1)
                    fragment.navigateTo(HomeFragment())
                else {
                    (fragment.activity as HomeActivity).mBinding.bottomMenu.setSelectedItem(position)
                    (fragment.activity as HomeActivity).selectBottomItem(position)
                    (fragment.activity as HomeActivity).mBinding.bottomMenu.setSelectedItem(position)
                }
            }
            else -> {
                fragment.binding.ivRewardsCancel.visibility = View.GONE
                fragment.binding.tvRewardsAmount.visibility = View.GONE
                fragment.binding.tvRewardsHeading.visibility = View.GONE
                // The hidden amount text is reset to a zero discount in the shop currency, such as
                // "-$0". Then "0" is published as the discount message, and the total is
                // recomputed with the reward removed.
                fragment.binding.tvRewardsAmount.text = HtmlCompat.fromHtml("-"+fragment.defaultData.currency_symbol+"0",HtmlCompat.FROM_HTML_MODE_COMPACT)
                fragment.getDiscountViewModel().messageLive.value = "0"
                fragment.updateTotal()
            }
        }
    }
}
