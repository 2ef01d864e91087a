/*
 * Writes each string it receives into the wrapped checkout field's userInput, replacing any
 * earlier value.
 */
package app.ui

import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField

internal class CheckoutFieldInputSetterSecond(
    private val checkoutField: CustomCheckoutField
) : Function1<String, Unit> {
    override fun invoke(input: String) {
        checkoutField.userInput = input
    }
}
