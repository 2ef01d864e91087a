/*
 * One post; title defaults to an empty Title, while content, image and embedded data default to
 * null.
 */
package com.peldeno.app220990.network.models.postDetailResponse

data class PostDetailResponseItem(
    val id: Int = 0,
    val date: String? = "",
    val link: String? = "",
    val title: Title = Title(),
    val content: Content? = null,
    val featured_image_src: String? = null,
    val _embedded: Embedded? = null
)
