/*
 * A string callback that overwrites the checkout field's userInput with every value passed to it.
 */
package app.ui

import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldTextListener(val checkoutField: CustomCheckoutField)
    : (String) -> Unit {
    override fun invoke(data: String) {
        checkoutField.userInput = data
    }

}
