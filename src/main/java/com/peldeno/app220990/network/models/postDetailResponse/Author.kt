/*
 * A post author's name and avatar URLs.
 */
package com.peldeno.app220990.network.models.postDetailResponse

data class Author(
    val name: String? = "",
    val avatar_urls: AvatarUrls? = null
)
