/*
 * One listed post; it has no content, unlike the detail item, but it has a source_url.
 */
package com.peldeno.app220990.network.models.postsData

data class PostsDataItem(
    val id: Int = 0,
    val date: String? = "",
    val link: String? = "",
    val title: Title = Title(),
    val featured_image_src: String? = null,
    val source_url: String? = null
)
