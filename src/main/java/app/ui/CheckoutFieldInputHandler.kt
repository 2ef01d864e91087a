/*
 * Stores each string it receives as the given checkout field's user input.
 */
package app.ui

import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputHandler(private val field: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(data: String) {
        field.userInput = data
    }

}
