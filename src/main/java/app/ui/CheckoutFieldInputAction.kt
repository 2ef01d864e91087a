/*
 * Forwards each string it is invoked with into the wrapped checkout field's user input.
 */
package app.ui

import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputAction(private val field: CustomCheckoutField) : Function1<String, Unit> {
    override fun invoke(data: String) {
        field.setUserInput(data)
    }
}
