package com.peldeno.app220990.network.models.reviewRating

data class ReviewRatingData(
    val excellent: Int = 0,
    val good: Int = 0,
    val average: Int = 0,
    val below_average: Int = 0,
    val poor: Int = 0
) {
    /** All reviews counted in the five buckets. */
    val total_star_ratings: Int
        get() = excellent + good + average + below_average + poor
}
