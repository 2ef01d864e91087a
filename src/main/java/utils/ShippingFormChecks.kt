package utils

import android.app.Activity
import android.content.Context
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.peldeno.app220990.R
import com.peldeno.app220990.databinding.ShippingDetailsBinding

/** The shipping form's required fields in form order, each with its parent and its message. */
private fun requiredFields(binding: ShippingDetailsBinding): List<Triple<EditText, TextInputLayout, Int>> = listOf(
    Triple(binding.etFirstName, binding.tilFirstName, R.string.enter_first_name),
    Triple(binding.etLastName, binding.tilLastName, R.string.enter_last_name),
    Triple(binding.tvCountry, binding.tilCountry, R.string.select_country),
    Triple(binding.etAddressOne, binding.tilAddressOne, R.string.enter_address_one),
    Triple(binding.etCity, binding.tilCity, R.string.enter_city),
    Triple(binding.tvState, binding.tilState, R.string.select_state),
    Triple(binding.etPostal, binding.tilPostal, R.string.enter_postal_code)
)

/** True when every required shipping field has text. */
fun check_detailsFilled(binding: ShippingDetailsBinding, context: Context): Boolean =
    requiredFields(binding).all { it.first.text.toString().trim().isNotEmpty() }

/**
 * Clears the fields' errors, then marks the first empty required field. With the shipping form
 * inactive nothing is checked.
 */
fun check_validation(binding: ShippingDetailsBinding, activity: Activity, isShippingActive: Boolean, email: String): Boolean {
    if (!isShippingActive) return true
    val fields = requiredFields(binding)
    fields.forEach { it.second.error = null }
    val empty = fields.firstOrNull { it.first.text.toString().trim().isEmpty() } ?: return true
    empty.second.error = activity.getString(empty.third)
    return false
}
