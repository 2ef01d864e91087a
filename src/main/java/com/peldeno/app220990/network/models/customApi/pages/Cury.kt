/*
 * Holds a link's href, its name and a flag marking it as templated.
 */
package com.peldeno.app220990.network.models.customApi.pages

data class Cury(
    val href: String,
    val name: String,
    val templated: Boolean
)
