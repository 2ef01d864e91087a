/*
 * Function object that stores each string it receives as the checkout field's user input.
 */
package app.ui

import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputSetter(val checkoutField: CustomCheckoutField) :
    (String) -> Unit {
    override fun invoke(data: String) {
        checkoutField.setUserInput(data)
    }
}
