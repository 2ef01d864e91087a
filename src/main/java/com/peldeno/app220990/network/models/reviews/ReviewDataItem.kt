/*
 * One review: its writer, text, status, rating and creation date, each with a default value.
 */
package com.peldeno.app220990.network.models.reviews

data class ReviewDataItem(
    val id: Int = 0,
    val reviewer: String? = "",
    val review: String? = "",
    val status: String? = "",
    val rating: Int? = 0,
    val date_created: String? = ""
)
