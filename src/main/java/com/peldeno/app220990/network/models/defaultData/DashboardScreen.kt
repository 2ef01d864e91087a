package com.peldeno.app220990.network.models.defaultData

/**
 * Dashboard flags and banner text alignment; is_enable_header defaults to null, while the two
 * search flags default to 0.
 */
data class DashboardScreen(
    val is_enable_header: Int? = null,
    val is_enable_posts_search: Int? = 0,
    val is_enable_products_search: Int? = 0,
    val main_banner_text_align: String? = ""
)
