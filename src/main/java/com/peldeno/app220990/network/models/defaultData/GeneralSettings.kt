package com.peldeno.app220990.network.models.defaultData

/**
 * General login and browsing switches, held as Int flags defaulting to 0, plus the URL of the
 * website's terms and conditions page.
 */
data class GeneralSettings(
    val disable_login_signup_module: Int? = 0,
    val enable_login_with_email: Int? = 0,
    val guest_browsing_allowed_bool: Int? = 0,
    val is_login_first_screen: Int? = 0,
    val social_login_fb_allowed_bool: Int? = 0,
    val social_login_google_allowed_bool: Int? = 0,
    val website_terms_conditions_page_url: String? = ""
)
