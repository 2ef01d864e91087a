/*
 * Holds one up link: its href plus the embeddable flag from the JSON.
 */
package com.peldeno.app220990.network.models.customApi.pages

data class Up(
    val embeddable: Boolean,
    val href: String
)
