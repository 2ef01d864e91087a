/*
 * Holds a page detail's rendered title string, which is empty by default.
 */
package com.peldeno.app220990.network.models.pageDetailResponse

data class Title(
    val rendered: String? = ""
)
