package com.peldeno.app220990.network.models.checkoutFields

import android.content.Context
import com.peldeno.app220990.network.models.userProfile.Billing
import com.peldeno.app220990.network.models.userProfile.Shipping

/**
 * One checkout field as the store defines it. userInput holds what the user entered.
 */
data class CustomCheckoutField(
    val name: String? = "",
    val label: String? = "",
    val type: String? = "",
    val placeholder: String? = "",
    val required: Int? = 0,
    val options: ArrayList<String>? = null
) {
    @set:JvmName("putUserInput")
    var userInput: String? = ""

    fun setUserInput(input: String) {
        userInput = input
    }

    /**
     * The label, type and prefill of this field; the prefill is the saved billing or shipping
     * value whose key the field's name ends with ("billing_city" reads billing.city).
     */
    fun getCustomField(context: Context, billing: Billing? = null, shipping: Shipping? = null): CustomField {
        val key = name.orEmpty()
        val text = when {
            key.startsWith("billing_") -> billing?.valueOf(key.removePrefix("billing_"))
            key.startsWith("shipping_") -> shipping?.valueOf(key.removePrefix("shipping_"))
            else -> null
        }
        return CustomField(label.orEmpty(), text.orEmpty(), type.orEmpty())
    }

    data class CustomField(
        val fieldName: String,
        val fieldText: String,
        val fieldType: String
    )
}
