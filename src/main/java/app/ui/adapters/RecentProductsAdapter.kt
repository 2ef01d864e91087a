/*
 * Shows product cards with image, title, stock label, rating, prices and an optional discount
 * badge, and reports a tapped card through onProductClick. Each bind reads default data and
 * settings from PreferenceCache and relies on PriceFormatter for discount, stock and price text.
 * The review toggle and stock format are copied into adapter-wide fields during bind, so they keep
 * their last values when the settings list is null or lacks those ids.
 */
package app.ui.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.network.api.PreferenceCache
import com.appmysite.baselibrary.composeview.AmsComposeView
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Value
import app.utils.PriceFormatter

class RecentProductsAdapter(
    private val context: Context,
    private val products: ArrayList<Value>,
    val onProductClick: (Value) -> Unit
) : RecyclerView.Adapter<RecentProductsAdapter.ProductViewHolder>() {

    /**
     * This is set only from the woocommerce_enable_reviews setting, which makes it true when the
     * value is "yes". It stays false until that setting is seen.
     */
    private var reviewsEnabled: Boolean = false
    /**
     * Holds the woocommerce_stock_format value that is passed to PriceFormatter.stockStatus; it
     * stays empty until that setting is read.
     */
    private var stockFormat: String = ""

    /**
     * Each lookup is forced with !!, so a layout missing one of these ids throws when the holder
     * is created.
     */
    class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val composeView: AmsComposeView = view.findViewById(R.id.comp_view)!!
        val productImage: ImageView = view.findViewById(R.id.iv_recent_product)!!
        val cardParent: CardView = view.findViewById(R.id.cv_parent)!!
        val productTitle: TextView = view.findViewById(R.id.tv_product_title)!!
        val ratingLayout: LinearLayout = view.findViewById(R.id.ll_rating)!!
        val ratingBar: RatingBar = view.findViewById(R.id.rb_product)!!
        val reviewCount: TextView = view.findViewById(R.id.tv_review_count)!!
        val oldPrice: TextView = view.findViewById(R.id.tv_old_price)!!
        val newPrice: TextView = view.findViewById(R.id.tv_new_price)!!
        val quantity: TextView = view.findViewById(R.id.tv_quantity)!!
        val discountPercentCard: CardView = view.findViewById(R.id.cv_product_percentage)!!
        val discountPercent: TextView = view.findViewById(R.id.tv_discount_percent)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_recent_products, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        // The cache instance is created if absent before each PreferenceCache read in this method.
        // defaultData and settingsData both come from getDefaultData.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val defaultData = PreferenceCache.getDefaultData(context)
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val settingsData = PreferenceCache.getDefaultData(context)

        // Show/hide discount badge
        if (product.on_sale == true && settingsData.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1) {
            holder.discountPercentCard.visibility = View.VISIBLE
            // The triple is read as badge text (first), background color (second) and text color
            // (third). Both colors go through Color.parseColor, which takes strings such as
            // #RRGGBB.
            val textColor = PriceFormatter.getDiscountTextAndBackground(product, settingsData).third
            val discountPercentText = PriceFormatter.getDiscountTextAndBackground(product, settingsData).first
            val backgroundColor = PriceFormatter.getDiscountTextAndBackground(product, settingsData).second
            holder.discountPercentCard.background.setTint(Color.parseColor(backgroundColor))
            // When show_discount_percentage_bool is 1, only "%" is shown. Otherwise a text of "25"
            // shows as "25%", while "" or "0" falls back to "%". Each branch applies the text
            // color only when it is non-empty.
            val showPercentageOnly =
                settingsData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!! == 1
            holder.discountPercent.apply {
                if (showPercentageOnly) {
                    text = "%"
                    if (textColor.isNotEmpty()) setTextColor(Color.parseColor(textColor))
                } else {
                    if (discountPercentText.isNotEmpty() && discountPercentText.toInt() != 0) {
                        if (textColor.isNotEmpty())
                            setTextColor(Color.parseColor(textColor))
                        text = "$discountPercentText%"
                    } else {
                        text = "%"
                        if (textColor.isNotEmpty()) setTextColor(Color.parseColor(textColor))
                    }
                }
            }
        } else {
            holder.discountPercentCard.visibility = View.GONE
        }

        // Compose view is not used in this item
        holder.composeView.visibility = View.GONE

        // Settings
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        // Scans every setting, so for each id the last matching entry wins.
        PreferenceCache.getSettingsData(context)?.let { settings ->
            settings.forEachIndexed { _, item ->
                if (item.id == "woocommerce_enable_reviews") reviewsEnabled = item.value == "yes"
                if (item.id == "woocommerce_stock_format") stockFormat = item.value.toString()
            }
        }

        // Image
        if (!product.images.isNullOrEmpty()) {
            // Only the first image is used; an empty or null list passes null to the same call.
            k2_2.f0(holder.productImage, product.images[0].src)
        } else {
            k2_2.f0(holder.productImage, null)
        }

        // Quantity
        val stockLabel = PriceFormatter.stockStatus(holder.quantity.context, product, stockFormat)
        // stockStatus returns a label and an in-stock flag, and the flag picks the in_stock or
        // out_of_stock color. An empty label leaves the previous text and color in place, and the
        // next call is given whether a label exists.
        val stockText = stockLabel.first
        if (!stockText.isNullOrEmpty()) {
            holder.quantity.text = stockText
            if (stockLabel.second) {
                holder.quantity.setTextColor(holder.quantity.context.getColor(R.color.in_stock))
            } else {
                holder.quantity.setTextColor(holder.quantity.context.getColor(R.color.out_of_stock))
            }
        }
        k2_2.L0(holder.quantity, !stockText.isNullOrEmpty())

        // Title
        holder.productTitle.text = k2_2.m(product.name)

        // Rating
        k2_2.L0(holder.ratingLayout, reviewsEnabled)
        holder.ratingBar.rating = k2_2.q(product.average_rating)
        holder.reviewCount.text = "(${product.rating_count})"

        // Price
        val (onSalePrice, regularPrice) = PriceFormatter.getPrices(product, defaultData)
        // The first value from getPrices goes to oldPrice only when it is non-empty and the
        // product is on sale; otherwise oldPrice is passed to k2_2.V. The second value always
        // fills newPrice.
        if (onSalePrice.isNotEmpty() && product.on_sale == true) {
            k2_2.y0(holder.oldPrice)
            k2_2.G0(holder.oldPrice, PriceFormatter.formatPrice(context, onSalePrice))
        } else {
            k2_2.V(holder.oldPrice)
        }
        holder.newPrice.text = PriceFormatter.formatPrice(context, regularPrice)

        // Item click
        holder.cardParent.setOnClickListener { onProductClick(product) }
    }

    override fun getItemCount(): Int = products.size
}
