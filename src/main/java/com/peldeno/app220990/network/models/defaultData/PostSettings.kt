package com.peldeno.app220990.network.models.defaultData

/**
 * Post display switches held as Int flags defaulting to 0, plus posts_view_style, a string
 * defaulting to "list".
 */
data class PostSettings(
    val enable_post_search: Int? = 0,
    val enable_web_view_interface_bool: Int? = 0,
    val posts_view_style: String? = "list",
    val show_author: Int? = 0,
    val show_categories: Int? = 0,
    val show_publish_date: Int? = 0,
    val show_publish_date_for_listing: Int? = 0,
    val show_related_posts: Int? = 0,
    val show_tags: Int? = 0
)
