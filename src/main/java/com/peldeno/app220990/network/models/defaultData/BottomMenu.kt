package com.peldeno.app220990.network.models.defaultData

/**
 * The home window's bottom bar: its tabs (menu items of the theme's item types) and the colours of
 * their icons and titles, plain and selected.
 */
data class BottomMenu(
    val bottom_menu_items: List<CustomProMenus>? = null,
    val bottom_menu_icon_colour_object: Bottom_menu_icon_colour_object? = null,
    val bottom_menu_text_colour_object: Bottom_menu_text_colour_object? = null,
    val bottom_menu_selected_icon_colour_object: Bottom_menu_selected_icon_colour_object? = null,
    val bottom_menu_selected_text_colour_object: Bottom_menu_selected_text_colour_object? = null
)
