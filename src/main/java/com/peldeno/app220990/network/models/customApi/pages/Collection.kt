/*
 * Holds a single href string for a page's collection link.
 */
package com.peldeno.app220990.network.models.customApi.pages

data class Collection(
    val href: String
)
