/*
 * Post authors plus the "wp:term" lists, renamed because a colon cannot appear in a Kotlin name.
 */
package com.peldeno.app220990.network.models.postDetailResponse

import com.google.gson.annotations.SerializedName

data class Embedded(
    val author: List<Author>? = null,
    @SerializedName("wp:term") val wp_term: List<List<WpTerm>>? = null
)
