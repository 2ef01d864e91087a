/*
 * The post title's rendered string, which defaults to empty rather than null.
 */
package com.peldeno.app220990.network.models.postDetailResponse

data class Title(
    val rendered: String? = ""
)
