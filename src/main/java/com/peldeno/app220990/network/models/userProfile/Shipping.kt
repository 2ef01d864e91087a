/*
 * A shipping address with nine nullable fields and no email or phone, unlike Billing. valueOf
 * returns the field whose name equals the key, for example "city" gives city; any other key,
 * including "email", gives null.
 */
package com.peldeno.app220990.network.models.userProfile

data class Shipping(
    val first_name: String? = "",
    val last_name: String? = "",
    val company: String? = "",
    val address_1: String? = "",
    val address_2: String? = "",
    val city: String? = "",
    val state: String? = "",
    val postcode: String? = "",
    val country: String? = ""
) {
    /** The value under its JSON name, for the checkout fields' prefill. */
    fun valueOf(key: String): String? = when (key) {
        "first_name" -> first_name
        "last_name" -> last_name
        "company" -> company
        "address_1" -> address_1
        "address_2" -> address_2
        "city" -> city
        "state" -> state
        "postcode" -> postcode
        "country" -> country
        else -> null
    }
}
