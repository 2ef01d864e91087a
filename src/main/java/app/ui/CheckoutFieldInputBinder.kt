package app.ui

import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField

/**
 * Stores the incoming text as the field's userInput. A null or non-String value throws on the
 * cast.
 */
class CheckoutFieldInputBinder( val field: CustomCheckoutField,): (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val textInput = p1 as String // Cast the Any? type to String
        field.userInput = textInput
    }
}
