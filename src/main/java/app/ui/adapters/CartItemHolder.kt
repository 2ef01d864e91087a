/*
 * Renders each cart line from a mutable list shared with the caller, and owns the quantity steps:
 * a step edits the item in place, updates the row text, writes the new quantity to PreferenceCache
 * and only then calls the listener. Removal goes through CartItemClickListener instead.
 */
package app.ui.adapters

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.clicks.CartItemClickListener
import app.network.api.PreferenceCache
import app.utils.PriceFormatter
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.cart.CartProductItem

/**
 * The cart lines. − and + change the line's quantity (at least 1), save it and report it; the
 * remove icon reports the line with shouldRemove = true and quantity 0.
 */
class CartItemHolder(
    val context: Context,
    private val items: ArrayList<CartProductItem>,
    @JvmField val listener: QuantityListener
) : RecyclerView.Adapter<CartItemHolder.CartLineViewHolder>() {

    /**
     * index is the adapter position the row was shown at, not its position in the stored cart
     * order.
     */
    fun interface QuantityListener {
        fun onQuantityChanged(item: CartProductItem, shouldRemove: Boolean, index: Int, quantity: Int)
    }

    class CartLineViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val productImage: ImageView = view.findViewById(R.id.iv_cart_product)!!
        val productName: TextView = view.findViewById(R.id.tv_cart_product_name)!!
        val attributes: TextView = view.findViewById(R.id.tv_cart_attributes)!!
        val price: TextView = view.findViewById(R.id.tv_cart_price)!!
        val quantity: TextView = view.findViewById(R.id.tv_cart_quantity)!!
        val minus: ImageView = view.findViewById(R.id.iv_cart_minus)!!
        val plus: ImageView = view.findViewById(R.id.iv_cart_plus)!!
        val remove: ImageView = view.findViewById(R.id.iv_cart_remove)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartLineViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_cart, parent, false)
        return CartLineViewHolder(view)
    }

    override fun onBindViewHolder(holder: CartLineViewHolder, position: Int) {
        val item = items[position]
        k2_2.f0(holder.productImage, item.imageUrl)
        holder.productName.text = Html.fromHtml(item.name, Html.FROM_HTML_MODE_COMPACT)
        holder.attributes.text = item.attributes ?: ""
        // Null and empty attributes both hide the line, so no blank gap is left.
        holder.attributes.visibility = if (item.attributes.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.price.text = PriceFormatter.formatPrice(context, item.price)
        holder.quantity.text = item.quantity
        holder.minus.setOnClickListener { changeQuantity(holder, item, -1) }
        holder.plus.setOnClickListener { changeQuantity(holder, item, 1) }
        holder.remove.setOnClickListener(CartItemClickListener(this, item, holder.bindingAdapterPosition))
    }

    private fun changeQuantity(holder: CartLineViewHolder, item: CartProductItem, step: Int) {
        val index = holder.bindingAdapterPosition
        // An unreadable quantity counts as 1, so "abc" with + gives 2 and with − gives 0, which
        // the guard below rejects.
        val quantity = (item.quantity.toIntOrNull() ?: 1) + step
        // A row no longer bound (position -1) or a result below 1 is ignored, so − on a quantity
        // of 1 does nothing and a line only leaves through the remove icon.
        if (index < 0 || quantity < 1) return
        item.quantity = quantity.toString()
        holder.quantity.text = item.quantity
        // The cart is shown in reverse of the stored order when it has two or more lines.
        val storedIndex = if (items.size > 1) items.size - 1 - index else index
        // With 5 lines, row 0 is stored at 4 and row 3 at 1; with a single line both indexes are
        // 0.
        PreferenceCache.updateCartQuantity(storedIndex, context, item.quantity)
        // Reported after saving, with shouldRemove false and the already changed quantity.
        listener.onQuantityChanged(item, false, index, quantity)
    }

    override fun getItemCount(): Int = items.size
}
