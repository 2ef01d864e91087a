/*
 * One page: id, link, title and content; title and content are non-null with empty defaults.
 */
package com.peldeno.app220990.network.models.pageDetailResponse

data class PageDetailResponseItem(
    val id: Int = 0,
    val link: String? = "",
    val title: Title = Title(),
    val content: Content = Content()
)
