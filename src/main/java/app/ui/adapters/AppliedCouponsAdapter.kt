/*
 * Renders each applied coupon as a row showing its code, the amount saved after the store currency
 * symbol, and a cancel icon. Tapping cancel passes the row's coupon code and bound position to
 * onCouponCancel. The adapter never removes items itself; that is left to the callback.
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
import app.network.api.PreferenceCache
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.cart.CouponsAppliedProduct
import java.util.Locale

class AppliedCouponsAdapter(
    private val context: Context,
    private val list: ArrayList<CouponsAppliedProduct.CouponProperties>,
    @JvmField val onCouponCancel: (code: String, position: Int) -> Unit
) : RecyclerView.Adapter<AppliedCouponsAdapter.CouponViewHolder>() {

    /**
     * Every lookup is forced with !!, so a layout missing any of these ids throws a
     * NullPointerException when the holder is built, not when it is bound.
     */
    class CouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val couponName: TextView = view.findViewById(R.id.tv_coupon_name)!!
        val savedAmount: TextView = view.findViewById(R.id.tv_saved_amount)!!
        val couponCode: TextView = view.findViewById(R.id.tv_coupon_code)!!
        val cancelButton: ImageView = view.findViewById(R.id.iv_cancel)!!
        val header: TextView = view.findViewById(R.id.tv_coupon_applied)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.coupons_list_background, parent, false)
        return CouponViewHolder(view)
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        val coupon = list[position]
        // Creates the shared cache instance on first use so that one exists before getDefaultData
        // is called.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val defaultData = PreferenceCache.getDefaultData(context)

        // Bind static data
        holder.couponName.text = coupon.code

        // The amount is formatted to two decimals and then parsed back to a Float, so the shown
        // value loses trailing zeros: 10 shows as 10.0, 12.5 as 12.5 and 3.456 as 3.46. It follows
        // the HTML-decoded currency symbol, which is empty when null. Locale.ENGLISH keeps a dot
        // as the decimal mark, which toFloat needs to parse the text.
        holder.savedAmount.text =
            "${context.resources.getString(R.string.you_saved)}: ${
                Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
            }${
                String.format(Locale.ENGLISH, "%.2f", coupon.amount.toFloat()).toFloat()
            }"

        holder.couponCode.text = Html.fromHtml(
            "<font color=#e4e4e4>Code:</font> <font color=#58d16c>${coupon.code}</font>",
            Html.FROM_HTML_MODE_COMPACT
        )

        // Click
        holder.cancelButton.setOnClickListener {
            onCouponCancel(coupon.code, position)
        }
    }

    override fun getItemCount(): Int = list.size
}
