package app.ui

import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField

internal fun ProductDetailsFragment.CustomFieldInputSetterAlt(field: CustomCheckoutField): (String) -> Unit {
    return { data ->
        field.setUserInput(data)
    }
}
