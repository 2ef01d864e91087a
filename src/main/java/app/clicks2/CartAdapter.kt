package app.clicks2

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The product cards' cart controls: each card shows "add to cart" until the product is in the cart,
 * then its quantity with + and −; changes go to [quantityChangeHandler].
 */
class CartAdapter(
    @JvmField val context: Context,
    @JvmField val quantityChangeHandler: QuantityChangeHandler
) {
    class CartViewHolder(
        view: View,
        @JvmField val addToCartButton: View,
        @JvmField val quantityContainer: View,
        @JvmField val quantityText: TextView,
        @JvmField val incrementButton: View,
        @JvmField val decrementButton: View
    ) : RecyclerView.ViewHolder(view)
}
