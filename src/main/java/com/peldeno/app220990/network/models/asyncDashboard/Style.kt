package com.peldeno.app220990.network.models.asyncDashboard

/**
 * The display settings of one dashboard section.
 */
data class Style(
    val view_type: String? = "",
    val section_bg_color: String = "",
    val section_bg_color_object: StyleColorObject = StyleColorObject(),
    val section_heading_color: String = "",
    val section_heading_color_object: StyleColorObject = StyleColorObject(),
    val section_button_color: String = "",
    val section_button_color_object: StyleColorObject = StyleColorObject(),
    val section_button_text_color: String = "",
    val section_button_text_color_object: StyleColorObject = StyleColorObject(),
    val categories_text_font_color: String? = "",
    val categories_text_font_color_object: StyleColorObject = StyleColorObject(),
    val categories_solid_text_color: String? = "",
    val categories_solid_text_color_object: StyleColorObject = StyleColorObject(),
    val categories_solid_bg_color: String? = "",
    val categories_solid_bg_color_object: StyleColorObject = StyleColorObject(),
    val product_categories_columns: Int = 2,
    val product_categories_type: Int? = 0,
    val product_categories_shape: String? = "",
    val show_product_category_name: Int = 0,
    val blog_categories_columns: Int = 2,
    val main_banner_text: String? = "",
    val main_banner_font_size: String = "",
    val main_banner_font_name: String? = "",
    val main_banner_font_color: String? = "",
    val main_banner_font_color_object: StyleColorObject? = null,
    val main_banner_solid_color: String? = "",
    val main_banner_solid_color_object: StyleColorObject? = null
)
