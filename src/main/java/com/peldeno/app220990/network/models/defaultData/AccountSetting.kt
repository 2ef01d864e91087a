/*
 * An id and value string pair, both empty by default.
 */
package com.peldeno.app220990.network.models.defaultData

data class AccountSetting(
    val id: String? = "",
    val value: String? = ""
)
