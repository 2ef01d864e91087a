/*
 * Callback that sets the wrapped checkout field's user input to each string it receives, replacing
 * earlier input.
 */
package app.ui

import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField

private class CheckoutFieldInputSetterC(
    private val field: CustomCheckoutField
) : (String) -> Unit {
    override fun invoke(data: String) {
        field.userInput = data
    }
}
