package com.peldeno.app220990.network.models.defaultData

/**
 * Styling for the menus: background, border and text colours, bar type, logo and text. These are
 * followed by parallel primary and secondary groups of text, icon, grid border and grid background
 * colours, icon shape, grid column count and Int show flags. The show flags are non-null Ints
 * defaulting to 0, while the column counts are nullable. The primary grid names spell colour while
 * the secondary ones spell color, so keys must match each spelling exactly.
 */
data class MenuSettings(
    val menu_bg_colour_object: ColorObject? = null,
    val menu_border_colour_object: ColorObject? = null,
    val menu_text_colour_object: ColorObject? = null,
    val menu_bar_type: String? = "",
    val menu_logo: String = "",
    val menu_text: String? = "",
    val primary_menu_text_color_object: ColorObject? = null,
    val primary_menu_icon_color_object: ColorObject? = null,
    val primary_menu_grid_border_colour_object: ColorObject? = null,
    val primary_menu_grid_bg_colour_object: ColorObject? = null,
    val primary_menu_icon_shape: String? = "",
    val primary_menu_show_grid_layout: Int = 0,
    val primary_menu_show_text: Int = 0,
    val primary_menu_show_icons: Int = 0,
    val primary_menu_grid_column: Int? = 0,
    val secondary_menu_text_color_object: ColorObject? = null,
    val secondary_menu_icon_color_object: ColorObject? = null,
    val secondary_menu_grid_border_color_object: ColorObject? = null,
    val secondary_menu_grid_bg_color_object: ColorObject? = null,
    val secondary_menu_icon_shape: String? = "",
    val secondary_menu_show_grid_layout: Int = 0,
    val secondary_menu_show_text: Int = 0,
    val secondary_menu_show_icons: Int = 0,
    val secondary_menu_grid_column: Int? = 0
)
