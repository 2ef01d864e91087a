/*
 * Maps the "wp:post_type" JSON key to wp_post_type, a list of WpPostType.
 */
package com.peldeno.app220990.network.models.postDetailResponse

import com.google.gson.annotations.SerializedName

data class Links(
    @SerializedName("wp:post_type") val wp_post_type: List<WpPostType>? = null
)
