/*
 * Writes each string it receives into the checkout field's userInput, overwriting earlier input.
 */
package app.ui

import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField

private class CheckoutFieldBinder(
    private val field: CustomCheckoutField
) : Function1<String, Unit> {
    override fun invoke(data: String) { field.userInput = data }
}
