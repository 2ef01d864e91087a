/*
 * Holds one link read from the "wp:post_type" key, with only its href.
 */
package com.peldeno.app220990.network.models.customApi.pages

data class WpPostType(
    val href: String
)
