/*
 * Holds the shipping selection in each response's isChecked: binding mirrors it into the radio,
 * and a click rewrites it across the list, redraws and reports.
 */
package app.ui.adapters

import app.utils.PriceFormatter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.shipping.ShippingMethodResponse

/**
 * The shipping methods for the cart and address, one checkable row each with its cost in the store's format; a tap
 * checks that row only and reports it.
 */
class ShippingMethodAdapter(
    private val context: Context,
    val shippingMethods: List<ShippingMethodResponse>,
    val onShippingSelected: (ShippingMethodResponse) -> Unit
) : RecyclerView.Adapter<ShippingMethodAdapter.ShippingViewHolder>() {

    class ShippingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radio: RadioButton = view.findViewById(R.id.rb_shipping_method)!!
        val title: TextView = view.findViewById(R.id.tv_shipping_title)!!
        val cost: TextView = view.findViewById(R.id.tv_shipping_cost)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShippingViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_shipping_method, parent, false)
        return ShippingViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShippingViewHolder, position: Int) {
        val method = shippingMethods[position]
        holder.radio.isChecked = method.isChecked
        holder.title.text = method.title
        // The cost goes through PriceFormatter with the adapter's context, the same formatter the
        // cart and order lists use.
        holder.cost.text = PriceFormatter.formatPrice(context, method.cost)
        // Shared by the row and its radio, so either tap selects the same way.
        val select = View.OnClickListener {
            for (response in shippingMethods) {
                // Compared by title: methods sharing a title are checked together, all others
                // cleared.
                response.isChecked = response.title == method.title
            }
            // notifyDataSetChanged runs before the callback, so the list state is already updated
            // when the caller reacts.
            notifyDataSetChanged()
            onShippingSelected(method)
        }
        holder.itemView.setOnClickListener(select)
        holder.radio.setOnClickListener(select)
    }

    override fun getItemCount(): Int = shippingMethods.size
}
