package com.peldeno.app220990.network.models.defaultData

/**
 * Look of the login and signup screens: logo and background images, layout, social icon shape, and
 * screen text with its font family. It also holds colour objects for buttons, button text,
 * primary, secondary and text colours, plus opacity. login_signup_screen_text_color defaults to
 * null, while the other strings default to empty. Four colour fields use dedicated types and the
 * rest use ColorObject.
 */
data class LoginSignupScreen(
    val app_id: Int? = 0,
    val user_id: Int? = 0,
    val login_screen_app_logo_image: String? = "",
    val login_screen_bg_image: String? = "",
    val login_screen_layout: String? = "",
    val login_screen_social_icons_shape: String? = "",
    val login_signup_screen_text: String? = "",
    val login_signup_screen_text_color: String? = null,
    val login_signup_screen_text_font_family: String? = "",
    val login_screen_button_color_object: Login_screen_button_color_object? = null,
    val login_screen_button_text_color_object: Login_screen_button_text_color_object? = null,
    val login_screen_primary_color_object: Login_screen_primary_color_object? = null,
    val login_screen_secondary_color_object: Login_screen_secondary_color_object? = null,
    val login_screen_primary_text_color_object: ColorObject? = null,
    val login_screen_secondary_text_color_object: ColorObject? = null,
    val login_signup_screen_text_color_object: ColorObject? = null,
    val opacity_color_object: ColorObject? = null
)
