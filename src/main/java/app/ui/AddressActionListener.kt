/*
 * Handles two clicks on the address screen, chosen by kind at construction: kind 0 navigates away,
 * and any other kind flips a flag on the fragment and redraws its icon.
 */
package app.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.peldeno.app220990.R
import com.peldeno.app220990.databinding.FragmentAddressBinding

/**
 * Kind 0 opens the billing form, telling it whether the checkout opened this screen. Any other
 * kind ticks or unticks the update-account toggle.
 */
class AddressActionListener(val fragment: AddressFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val billingFragment = BillingDetailsFragment()
                billingFragment.arguments = Bundle().apply {
                    // The fragment's fromCartScreen value is passed on under from_cart_screen.
                    putBoolean("from_cart_screen", fragment.fromCartScreen)
                }
                fragment.navigateTo(billingFragment)
            }
            else -> {
                // The flag is flipped first so the icon below shows the new state: true shows
                // ic_tick, false shows unchecked.
                fragment.isUpdateAccountShown = !fragment.isUpdateAccountShown
                (fragment.getBinding() as FragmentAddressBinding).ivUpdateAccount.setImageDrawable(
                    ContextCompat.getDrawable(
                        fragment.requireContext(),
                        if (fragment.isUpdateAccountShown) R.drawable.ic_tick else R.drawable.unchecked
                    )
                )
            }
        }
    }
}
