/*
 * Wraps a CustomCheckoutField as a string callback that passes each received value to
 * setUserInput.
 */
package app.ui

import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField

class CustomFieldInputSetter2(val customField: CustomCheckoutField) : Function1<String, Unit> {
    override fun invoke(data: String) {
        customField.setUserInput(data)
    }
}
