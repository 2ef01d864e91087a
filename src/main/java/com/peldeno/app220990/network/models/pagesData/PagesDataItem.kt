/*
 * One page entry: id, link, parent page id and a non-null title.
 */
package com.peldeno.app220990.network.models.pagesData

data class PagesDataItem(
    val id: Int = 0,
    val link: String? = "",
    val parent: Int? = 0,
    val title: Title = Title()
)
