/*
 * Holds a caption's rendered text as a single string from the JSON.
 */
package com.peldeno.app220990.network.models.customApi.webview

data class Caption(
    val rendered: String
)
