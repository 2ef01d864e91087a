/*
 * Immutable pair of large and medium strings, compared by value.
 */
package com.peldeno.app220990.network.models.postsData

data class BlogImages(
    val large: String,
    val medium: String
)
