/*
 * Writes each received string into the checkout field's userInput, replacing any earlier value.
 */
package app.ui

import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputListener2 (val checkoutField: CustomCheckoutField)

    : (String) -> Unit {
    override fun invoke(data: String) {
        checkoutField.userInput = data
    }
}
