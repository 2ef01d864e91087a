/*
 * Holds a single about link's href string read from the JSON.
 */
package com.peldeno.app220990.network.models.customApi.webview

data class About(
    val href: String
)
