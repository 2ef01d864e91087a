/*
 * Gson fills Links from a JSON links object, each key into a list of small href holders; the
 * annotation maps the "wp:post_type" key to wp_post_type.
 */
package com.peldeno.app220990.network.models.customApi.pages

import com.google.gson.annotations.SerializedName

data class Links(
    val about: List<About>,
    val collection: List<Collection>,
    val curies: List<Cury>,
    val self: List<Self>,
    val up: List<Up>,
    @SerializedName("wp:post_type")
    val wp_post_type: List<WpPostType>
)
