/*
 * A review's id, its product's id and its status, each with a default.
 */
package com.peldeno.app220990.network.models.submitReview

data class SubmitReviewData(
    val id: Int = 0,
    val product_id: Int = 0,
    val status: String? = ""
)
