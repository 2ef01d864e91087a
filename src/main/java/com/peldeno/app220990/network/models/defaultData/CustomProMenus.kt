package com.peldeno.app220990.network.models.defaultData

/**
 * One menu entry with type, title, icon and target fields. children nests further CustomProMenus,
 * so entries form a tree. `object` is backquoted because object is a Kotlin keyword.
 */
data class CustomProMenus(
    val status: Int? = 0,
    val item_name: String? = "",
    val item_type: String? = "",
    val item_title: String? = "",
    val item_icon: String? = "",
    val item_icon_type: String? = "",
    val item_icon_flaticon_color: String? = "",
    val web_view_url: String? = "",
    val individual_selected_item_id: String? = "",
    val slug: String? = "",
    val rest_base: String? = "",
    val post_type: String? = null,
    val `object`: String? = "",
    val object_id: String? = "",
    val object_type: String? = "",
    val is_pro: Boolean = false,
    val children: List<CustomProMenus>? = null
)
