/*
 * Carries three web view toggles typed as nullable strings rather than booleans, each defaulting
 * to empty.
 */
package com.peldeno.app220990.network.models.defaultData

data class CMSSettings(
    val enable_web_view_interface_bool: String? = "",
    val enable_hyperlinks_on_web_view_bool: String? = "",
    val enable_form_inputs_on_web_view_bool: String? = ""
)
