/*
 * The review-list response: a list of ReviewDataItem entries with its own class name.
 */
package com.peldeno.app220990.network.models.reviews

class ReviewData : ArrayList<ReviewDataItem>()
