/*
 * Reads the fragment's checkout field definitions and their userInput values, checks them, and
 * turns them into Billing and Shipping objects saved through PreferenceCache before moving on. Its
 * other kinds only flip fragment flags and redraw icons. Field names map to address keys by
 * dropping the billing_ or shipping_ prefix. Country and state names become codes through the
 * cached country list.
 */
package app.ui

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.network.api.PreferenceCache
import app.utils.ToastUtils
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField
import com.peldeno.app220990.network.models.userProfile.Billing
import com.peldeno.app220990.network.models.userProfile.Shipping

/**
 * The checkout form's clicks. Kind 0 continues: every required field must have a value; the
 * entered billing (and the shipping, when a separate shipping address is ticked) is kept locally
 * with country and state as codes, then the additional fields open. Kind 1 ticks or unticks the
 * update-account toggle, kind 2 the ship-to-a-different-address toggle.
 */
class CheckoutClickListener(val fragment: CheckoutFieldsFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = fragment.requireContext()
        val binding = fragment.getBinding()
        when (kind) {
            0 -> {
                val billingFields = fragment.checkoutFields.checkout_billing_fields.orEmpty()
                // Shipping fields are checked and saved only when the shipping section is visible
                // and its toggle is on; otherwise the list is empty and the shipping step below is
                // skipped.
                val shippingFields =
                    if (fragment.shippingVisible && fragment.shipToBilling) fragment.checkoutFields.checkout_shipping_fields.orEmpty()
                    else emptyList()
                // Billing is checked before shipping, and the check stops at the first gap.
                // Heading rows never count, and input made only of whitespace counts as missing.
                val missing = (billingFields + shippingFields).firstOrNull {
                    it.required == 1 && it.type != "heading" && it.userInput.isNullOrBlank()
                }
                if (missing != null) {
                    // The toast names the missing field's label, or an empty one if it has none;
                    // nothing is saved.
                    ToastUtils.error(context, context.getString(R.string.field_required, missing.label.orEmpty())).show()
                    return
                }
                val billing = values(billingFields, "billing_")
                // Keys with no matching field read as null: with no billing_company field, company
                // is null.
                val billingCountry = countryCode(context, billing["country"])
                PreferenceCache.saveLocalBillingData(
                    context, Billing(
                        first_name = billing["first_name"], last_name = billing["last_name"],
                        company = billing["company"], email = billing["email"], phone = billing["phone"],
                        address_1 = billing["address_1"], address_2 = billing["address_2"], city = billing["city"],
                        postcode = billing["postcode"], country = billingCountry.first,
                        state = stateCode(billingCountry.second, billing["state"])
                    )
                )
                // With the shipping toggle off, saveLocalShippingData is not called, so no
                // shipping data is written by this click.
                if (shippingFields.isNotEmpty()) {
                    val shipping = values(shippingFields, "shipping_")
                    val shippingCountry = countryCode(context, shipping["country"])
                    PreferenceCache.saveLocalShippingData(
                        context, Shipping(
                            first_name = shipping["first_name"], last_name = shipping["last_name"],
                            company = shipping["company"], address_1 = shipping["address_1"],
                            address_2 = shipping["address_2"], city = shipping["city"],
                            state = stateCode(shippingCountry.second, shipping["state"]),
                            postcode = shipping["postcode"], country = shippingCountry.first
                        )
                    )
                }
                fragment.navigateTo(AdditionalFieldsFragment())
            }
            1 -> {
                fragment.updateAccountChecked = !fragment.updateAccountChecked
                binding.ivUpdateAccount.setImageDrawable(
                    ContextCompat.getDrawable(context, if (fragment.updateAccountChecked) R.drawable.ic_tick else R.drawable.unchecked)
                )
            }
            else -> {
                // Flipping this flag also shows or hides the shipping container, and kind 0 reads
                // the same flag to decide whether shipping fields count.
                fragment.shipToBilling = !fragment.shipToBilling
                binding.llContainerShipping.visibility = if (fragment.shipToBilling) View.VISIBLE else View.GONE
                binding.ivShipDiffAddress.setImageDrawable(
                    ContextCompat.getDrawable(context, if (fragment.shipToBilling) R.drawable.ic_tick else R.drawable.unchecked)
                )
            }
        }
    }

    /** The entered values under their address keys ("billing_city" gives "city"). */
    private fun values(fields: List<CustomCheckoutField>, prefix: String): Map<String, String?> =
        fields.associate { it.name.orEmpty().removePrefix(prefix) to it.userInput }

    /** The code of the country with this name (the name itself when none matches), and that country. */
    private fun countryCode(context: Context, name: String?) =
        PreferenceCache.getAllCountries(context).firstOrNull { it.name == name }.let { Pair(it?.code ?: name, it) }

    /**
     * Looks the state up within the matched country. With no matched country, or no matching
     * state, the name is kept: "Ontario" in a list without it stays "Ontario".
     */
    private fun stateCode(country: com.peldeno.app220990.network.models.countries.CountryDataItem?, name: String?) =
        country?.states?.firstOrNull { it.name == name }?.code ?: name
}
