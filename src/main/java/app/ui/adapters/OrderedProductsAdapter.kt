/*
 * Lists an order's line items with an image, name, variation text, quantity and total, with the
 * given currency symbol put in front of the total. Each bind reads one LineItem and fills or hides
 * views. The row separator is hidden under the last item.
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
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.order.LineItem

class OrderedProductsAdapter(
    private val itemList: List<LineItem>,
    context: Context,
    private val currencySymbol: String
) : RecyclerView.Adapter<OrderedProductsAdapter.OrderedProductViewHolder>() {

    inner class OrderedProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = itemView.findViewById<TextView>(R.id.tv_product_name)!!
        val variationsView: TextView = itemView.findViewById<TextView>(R.id.tv_product_variations)!!
        val productImage: ImageView = itemView.findViewById<ImageView>(R.id.img_product_image)!!
        val quantityView: TextView = itemView.findViewById<TextView>(R.id.tv_product_quantity)!!
        val costView: TextView = itemView.findViewById<TextView>(R.id.tv_product_cost)!!
        val separator: View = itemView.findViewById<View>(R.id.vw_separater)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderedProductViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ordered_products_list_background, parent, false)
        return OrderedProductViewHolder(view)
    }

    /**
     * Works only from position in itemList. The last-row check (position equal to size minus 1, so
     * row 2 of 3 items) hides the separator, and every other row shows it.
     */
    override fun onBindViewHolder(holder: OrderedProductViewHolder, position: Int) {
        val item = itemList[position]

        // Load image
        k2_2.f0(holder.productImage, item.image?.src)

        // Cost
        holder.costView.text = Html.fromHtml("$currencySymbol${item.total}", Html.FROM_HTML_MODE_COMPACT)

        // Name
        val name = item.parent_name
        // parent_name is used when it has text; a null or empty parent_name falls back to the
        // item's own name.
        if (name.isNullOrEmpty()) {
            holder.nameView.text = item.name
        } else {
            holder.nameView.text = name
        }

        // Variations
        var variations = ""
        // Each meta entry is appended as "key: value" followed by a comma, so two entries give
        // "Color: Red,Size: L," with the trailing comma kept. No entries leaves the text empty and
        // the view GONE.
        if (!item.meta_data.isNullOrEmpty()) {
            for (data in item.meta_data!!) {
                variations += "${data.display_key}: ${data.display_value},"
            }
        }
        if (variations.isEmpty()) holder.variationsView.visibility = View.GONE
        else {
            // Visibility is set in both branches because a recycled holder may still be GONE from
            // an earlier item that had no variations.
            holder.variationsView.visibility = View.VISIBLE
            holder.variationsView.text = variations
        }

        // Quantity
        holder.quantityView.text = item.quantity.toString()

        // Separator visibility
        if (position == itemList.size - 1) holder.separator.visibility = View.GONE
        else holder.separator.visibility = View.VISIBLE
    }

    override fun getItemCount(): Int = itemList.size
}
