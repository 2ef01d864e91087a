/*
 * Passes each text value it is invoked with to setUserInput on the checkout field it holds.
 */
package app.ui

import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField

// Lambda class, representing kotlin.jvm.functions.Function1
class CheckoutFieldInputSetter3 (private val field: CustomCheckoutField) : Function1<String, Unit> {
    override fun invoke(text: String) {
        field.setUserInput(text)
    }
}
