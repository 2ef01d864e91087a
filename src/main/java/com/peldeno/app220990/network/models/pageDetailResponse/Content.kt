/*
 * Holds a page's rendered content string, which is empty by default.
 */
package com.peldeno.app220990.network.models.pageDetailResponse

data class Content(
    val rendered: String? = ""
)
