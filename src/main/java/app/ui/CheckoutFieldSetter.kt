/*
 * Used as a (String) -> Unit callback that overwrites the wrapped checkout field's userInput with
 * each text it receives.
 */
package app.ui

import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldSetter(
    private val checkoutField: CustomCheckoutField,
) : (String) -> Unit {
    override fun invoke(text: String) {
        checkoutField.userInput = text
    }
}
