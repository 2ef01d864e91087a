/*
 * Holds a page's rendered title string, which is empty by default.
 */
package com.peldeno.app220990.network.models.pagesData

data class Title(
    val rendered: String? = ""
)
