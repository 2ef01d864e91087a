/*
 * Builds a callback that stores each received string as the field's userInput.
 */
package app.ui

import com.peldeno.app220990.network.models.checkoutFields.CustomCheckoutField

fun fieldInputCallback(field: CustomCheckoutField): (String) -> Unit = { data -> field.userInput = data }
