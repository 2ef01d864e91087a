/*
 * Holds a single collection link's href string read from the JSON.
 */
package com.peldeno.app220990.network.models.customApi.webview

data class Collection(
    val href: String
)
