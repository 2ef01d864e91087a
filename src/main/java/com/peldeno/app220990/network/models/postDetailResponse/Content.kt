/*
 * Holds a post's rendered content string, which is empty by default.
 */
package com.peldeno.app220990.network.models.postDetailResponse

data class Content(
    val rendered: String? = ""
)
