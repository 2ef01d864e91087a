/*
 * Stores each string it is invoked with as the given checkout field's user input, replacing any
 * earlier value.
 */
package app.ui

import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputSetter(
    private val checkoutField: CustomCheckoutField
) : Function1<String, Unit> {

    override fun invoke(data: String) {
        checkoutField.userInput = data
    }
}
