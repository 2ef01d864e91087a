/*
 * Returns a callback that stores each text it receives as this checkout field's user input.
 */
package app.ui

import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField

internal fun AddressFragment.CustomFieldInputSetter(field: CustomCheckoutField): (String) -> Unit {
    return { data ->
        field.setUserInput(data)
    }
}
