// Replaces the maker's base library: one product (or post) card of AMSPostListView.
package com.appmysite.baselibrary.custompost

class ProductItem {
    var id: String? = null
    var name: String? = null
    var imageUrl: String? = null
    var date: String? = null
    var type: String? = null
    var productUrl: String? = null
    var currencySymbol: String? = null
    var regularPrice: String? = null
    var salePrice: String? = null
    var regularPriceAmount: String? = null
    var salePriceAmount: String? = null
    var onSale: Boolean? = null
    var featured: Boolean? = null
    var variations: List<Any?>? = null
    var averageRating: String? = null
    var ratingCount: Int? = null
    var stockQuantity: Int? = null

    /** The most of this product one order may hold. */
    @JvmField
    var maxQuantity: Int = Int.MAX_VALUE
    var isAvailable: Boolean? = null
    var showOutOfStock: Int? = null
    var hasDiscountBadge: Boolean = false
    var discountPercentage: String? = null
    var showDiscountPercentage: Int? = null
    var discountBgColour: String? = null
    var discountTextColour: String? = null
    var showAddToCart: Boolean = false
    var showCartItems: Boolean = false
    var isInCart: Boolean = false
    var cartQuantity: Int = 0
    var centerCropImages: Boolean = false
    var imageShape: String? = null
    var imageRatio: String? = null
}
