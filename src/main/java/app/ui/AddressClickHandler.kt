package app.ui

import android.content.Context
import android.view.View
import com.google.gson.Gson
import com.peldeno.app220990.network.models.checkoutFields.CheckoutFieldData
import androidx.core.content.ContextCompat
import app.utils.ToastUtils
import com.peldeno.app220990.R
import com.peldeno.app220990.databinding.FragmentAddressBinding

/**
 * Kind 0 continues the checkout: to the store's own checkout form when the store has billing
 * fields of its own (cached by the address screen), else to the additional fields once a billing
 * address is shown. Any other kind ticks or unticks the create-account toggle.
 */
class AddressClickHandler(val fragment: AddressFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val binding = fragment.getBinding() as FragmentAddressBinding
        when (kind) {
            0 -> {
                val fieldsJson = fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getString("checkout_fields_data", "").orEmpty()
                val storeFields = if (fieldsJson.isEmpty()) null else Gson().fromJson(fieldsJson, CheckoutFieldData::class.java)
                if (!storeFields?.checkout_billing_fields.isNullOrEmpty()) {
                    fragment.navigateTo(CheckoutFieldsFragment())
                } else if (binding.tvBillingAddress.visibility != View.VISIBLE) {
                    ToastUtils.error(fragment.requireContext(), fragment.getString(R.string.add_billing_address)).show()
                } else {
                    fragment.navigateTo(AdditionalFieldsFragment())
                }
            }
            else -> {
                fragment.isUpdateAccountShown = !fragment.isUpdateAccountShown
                binding.ivCreateAccount.setImageDrawable(
                    ContextCompat.getDrawable(
                        fragment.requireContext(),
                        if (fragment.isUpdateAccountShown) R.drawable.ic_tick else R.drawable.unchecked
                    )
                )
            }
        }
    }
}
