/*
 * Holds a single href string for a page's about link.
 */
package com.peldeno.app220990.network.models.customApi.pages

data class About(
    val href: String
)
