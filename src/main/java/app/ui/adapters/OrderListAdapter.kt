/*
 * Shows pages of orders supplied through Paging, so rows are bound from getItem and may be null
 * placeholders; each row reports its order in two ways, told apart by the Boolean.
 */
package app.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.utils.PriceFormatter
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.order.CreateOrderResponse

/**
 * The customer's orders: number, date, status and total in the store's format. A pending order shows "Pay now", which
 * reports the order with true; a tap on the row reports it with false.
 */
class OrderListAdapter(
    private val context: Context,
    @JvmField val onOrderClicked: (CreateOrderResponse, Boolean) -> Unit
) : PagingDataAdapter<CreateOrderResponse, OrderListAdapter.OrderViewHolder>(DIFF) {

    class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val orderNumber: TextView = view.findViewById<TextView>(R.id.tv_order_number)!!
        val orderDate: TextView = view.findViewById<TextView>(R.id.tv_order_date)!!
        val orderStatus: TextView = view.findViewById<TextView>(R.id.tv_order_status)!!
        val orderTotal: TextView = view.findViewById<TextView>(R.id.tv_order_total)!!
        val payNow: TextView = view.findViewById<TextView>(R.id.tv_pay_now)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder =
        OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_order, parent, false))

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        // A placeholder not yet loaded returns here and leaves the row's views as they were.
        val order = getItem(position) ?: return
        // The id is put into the order_number string resource as text, so id 1042 is passed as
        // "1042".
        holder.orderNumber.text = context.getString(R.string.order_number, order.id.toString())
        holder.orderDate.text = PriceFormatter.formatDate(order.date_created)
        holder.orderStatus.text = order.status
        holder.orderTotal.text = PriceFormatter.formatPrice(context, order.total)
        // Only the exact lower-case status "pending" shows the button; "Pending" or any other
        // status hides it.
        holder.payNow.visibility = if (order.status == "pending") View.VISIBLE else View.GONE
        // Both listeners are set on every bind; a click with true can only come while the button
        // is visible.
        holder.payNow.setOnClickListener { onOrderClicked(order, true) }
        holder.itemView.setOnClickListener { onOrderClicked(order, false) }
    }

    companion object {
        /**
         * Rows count as the same order when ids match, and as unchanged only when == holds for the
         * whole response.
         */
        private val DIFF = object : DiffUtil.ItemCallback<CreateOrderResponse>() {
            override fun areItemsTheSame(oldItem: CreateOrderResponse, newItem: CreateOrderResponse) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: CreateOrderResponse, newItem: CreateOrderResponse) = oldItem == newItem
        }
    }
}
