/*
 * When invoked with a string, stores it as the wrapped checkout field's user input through
 * setUserInput.
 */
package app.ui

import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputHandler2(private val field: CustomCheckoutField) : Function1<String, Unit> {
    override fun invoke(data: String) {
        field.apply {
            setUserInput(data)
        }
    }
}
