/*
 * Immutable holder for a single href string, compared by value.
 */
package com.peldeno.app220990.network.models.postDetailResponse

data class WpPostType(
    val href: String
)
