/*
 * A menu entry nesting child items, empty by default; `object` is backticked because it is a
 * Kotlin keyword.
 */
package com.peldeno.app220990.network.models.customMenu

data class CustomMenuItem(
    val title: String? = "",
    val type: String? = "",
    val url: String? = "",
    val post_type: String? = "",
    val `object`: String? = "",
    val object_id: String? = "",
    val children: List<CustomMenuItem> = emptyList()
)
