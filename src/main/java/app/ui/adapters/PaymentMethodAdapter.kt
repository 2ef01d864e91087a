/*
 * Keeps the selection inside the response objects themselves: each radio mirrors isChecked, and a
 * click rewrites isChecked across the whole list before redrawing and reporting.
 */
package app.ui.adapters

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.payments.PaymentMethodResponse

/**
 * The payment gateways, one checkable row each; a tap checks that row only and reports it.
 */
class PaymentMethodAdapter(
    private val context: Context,
    val paymentMethods: List<PaymentMethodResponse>,
    val onPaymentSelected: (PaymentMethodResponse) -> Unit
) : RecyclerView.Adapter<PaymentMethodAdapter.PaymentViewHolder>() {

    class PaymentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radio: RadioButton = view.findViewById(R.id.rb_payment_method)!!
        val title: TextView = view.findViewById(R.id.tv_payment_title)!!
        val description: TextView = view.findViewById(R.id.tv_payment_description)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_payment_method, parent, false)
        return PaymentViewHolder(view)
    }

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        val method = paymentMethods[position]
        holder.radio.isChecked = method.isChecked
        holder.title.text = method.title
        // A null description is shown as empty and its view hidden; HTML in it is rendered as
        // styled text.
        holder.description.text = Html.fromHtml(method.description ?: "", Html.FROM_HTML_MODE_COMPACT)
        holder.description.visibility = if (method.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        // One listener serves both the row and its radio, so either tap has the same effect.
        val select = View.OnClickListener {
            for (response in paymentMethods) {
                // Matching is by title, so gateways sharing a title all end up checked; every
                // other row is cleared.
                response.isChecked = response.title == method.title
            }
            // Every row is rebound so the old radio unchecks; the callback runs after, with the
            // list already updated.
            notifyDataSetChanged()
            onPaymentSelected(method)
        }
        holder.itemView.setOnClickListener(select)
        holder.radio.setOnClickListener(select)
    }

    override fun getItemCount(): Int = paymentMethods.size
}
