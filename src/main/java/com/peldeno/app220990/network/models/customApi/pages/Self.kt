/*
 * Holds one self link target as its href string.
 */
package com.peldeno.app220990.network.models.customApi.pages

data class Self(
    val href: String
)
