package com.peldeno.app220990.network.models.defaultData

/**
 * A null primary_menu_status keeps the old side menu; any value selects the new slider menu.
 */
data class Menu(
    val menu_type: String? = "",
    val custom_pro_menus: List<CustomProMenus>? = null,
    val primary_menu_status: Int? = null,
    val primary_menu: List<CustomProMenus>? = null,
    val secondary_menu_status: Int? = 0,
    val secondary_menu: List<CustomProMenus>? = null,
    val default_menus: List<Int>? = null,
    val settings: MenuSettings? = null
)
