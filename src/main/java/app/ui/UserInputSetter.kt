/*
 * A function object that stores each received string as the checkout field's userInput.
 */
package app.ui

import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField

class UserInputSetter(
    private val field: CustomCheckoutField
) : (String) -> Unit {

    override fun invoke(data: String) {
        field.userInput = data
    }
}
