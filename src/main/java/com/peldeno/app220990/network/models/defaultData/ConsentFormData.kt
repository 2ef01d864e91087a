package com.peldeno.app220990.network.models.defaultData

/**
 * Consent form content and look: title, description, button texts, layout, background image and
 * four ColorObject colours. form_bool is an Int flag defaulting to 0.
 */
data class ConsentFormData(
    val consent_form_accept_button_text: String? = "",
    val consent_form_bg_image: String? = "",
    val consent_form_button_colour_object: ColorObject? = null,
    val consent_form_button_text_colour_object: ColorObject? = null,
    val consent_form_close_button_text: String? = "",
    val consent_form_layout: String? = "",
    val consent_form_primary_text_colour_object: ColorObject? = null,
    val consent_form_secondary_text_colour_object: ColorObject? = null,
    val form_bool: Int? = 0,
    val form_description: String? = "",
    val form_title: String? = ""
)
