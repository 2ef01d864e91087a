package app.clicks2

import com.appmysite.baselibrary.custompost.ProductItem

/** Hears a product card's cart changes: the item, whether it is in the cart, its new quantity. */
fun interface QuantityChangeHandler {
    fun onQuantityChanged(item: ProductItem, inCart: Boolean?, quantity: Int?)
}
