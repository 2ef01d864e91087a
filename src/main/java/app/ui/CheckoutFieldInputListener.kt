/*
 * Acts as a String callback that stores each value it receives as the wrapped checkout field's
 * userInput.
 */
package app.ui

import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputListener(
    private val checkoutField: CustomCheckoutField,
) : Function1<String, Unit> {

    override fun invoke(data: String) {
        checkoutField.userInput = data
    }
}
