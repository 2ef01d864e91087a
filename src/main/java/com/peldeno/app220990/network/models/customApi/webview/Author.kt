/*
 * Holds one author link: its href plus the embeddable flag.
 */
package com.peldeno.app220990.network.models.customApi.webview

data class Author(
    val embeddable: Boolean,
    val href: String
)
