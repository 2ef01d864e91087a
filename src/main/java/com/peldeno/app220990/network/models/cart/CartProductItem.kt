package com.peldeno.app220990.network.models.cart

import com.peldeno.app220990.network.models.asyncDashboard.Value

/**
 * A product line of the saved cart.
 */
data class CartProductItem(
    var id: Int = 0,
    var variationId: String? = null,
    var name: String = "",
    var attributes: String? = null,
    var price: String = "",
    var oldPrice: String = "",
    var quantity: String = "0",
    var imageUrl: String = "",
    var points: Int = 0,
    var stockStatus: String? = "",
    var inStock: Boolean = true,
    var stockStatusVisible: Boolean = false,
    var ratingCount: Int? = 0,
    var averageRating: String = "",
    var onSale: Boolean = false,
    var value: Value? = null,
    var originalProduct: Value? = null
)
