/*
 * Binds one product card in a RecyclerView on the product detail screen: invoke receives the
 * position, the item, the full list and the row view, looks up each child view, then fills the
 * image, title, stock label, cart controls, price and discount badge from the item and the
 * fragment's theme settings. Cart state comes from the saved cart through PreferenceCache. New
 * click listeners holding the current item are attached on every bind, so a recycled row does not
 * keep the previous product's handlers.
 */
package app.ui

import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ActionClickListener
import app.network.api.PreferenceCache
import app.utils.PriceFormatter
import coil.Coil
import coil.request.ImageRequest
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Value
import androidx.appcompat.content.res.AppCompatResources
import sidemenu.ClickDispatcher

class ProductCardBinder(
    private val fragment: ProductDetailFragment,
    private val recyclerView: RecyclerView
) : Function4<Int, Value, List<Value>, View, Unit> {

    override fun invoke(position: Int, item: Value, items: List<Value>, view: View) {
        // Every lookup uses !!, so the row layout must contain all of these ids or binding throws
        // a NullPointerException.
        val clProductImage = view.findViewById<ConstraintLayout>(R.id.cl_product_image)!!
        val ivProduct = view.findViewById<ImageView>(R.id.iv_related_product)!!
        val stock = view.findViewById<TextView>(R.id.tv_quantity)!!
        val cvProduct = view.findViewById<ImageView>(R.id.iv_product_percentage)!!
        val tvProductTitle = view.findViewById<TextView>(R.id.tv_product_title)!!
        val rbProduct = view.findViewById<RatingBar>(R.id.rb_product)!!
        val tvReviewCount = view.findViewById<TextView>(R.id.tv_review_count)!!
        val oldPriceTextView = view.findViewById<TextView>(R.id.tv_old_price)!!
        val tvNewPrice = view.findViewById<TextView>(R.id.tv_new_price)!!
        val llRating = view.findViewById<LinearLayout>(R.id.ll_rating)!!
        val cvProductPercentage = view.findViewById<CardView>(R.id.cv_product_percentage)!!
        val tvDiscountPercent = view.findViewById<TextView>(R.id.tv_discount_percent)!!
        val tvPrice = view.findViewById<TextView>(R.id.tv_price)!!
        val ivAddToCart = view.findViewById<ImageView>(R.id.iv_add_to_cart)!!
        val ivMinus = view.findViewById<ImageView>(R.id.iv_minus)!!
        val ivPlus = view.findViewById<ImageView>(R.id.iv_plus)!!
        val tvCart = view.findViewById<TextView>(R.id.tv_cart)!!
        val rlCart = view.findViewById<RelativeLayout>(R.id.rl_cart)!!
        val clParent = view.findViewById<RelativeLayout>(R.id.rl_parent)!!

        clParent.setOnClickListener(ActionClickListener(fragment, 8,item))
        // A configured listing image ratio, such as "1:1", is written into a ConstraintSet cloned
        // from the image container and applied back; with no setting the layout's own ratio stays.
        when (val imageRatio = fragment.defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page) {
            null -> {

            }
            else -> {
                val constrainSet = ConstraintSet()
                constrainSet.clone(clProductImage)
                constrainSet.setDimensionRatio(
                    ivProduct.id,
                    imageRatio
                )
                constrainSet.applyTo(clProductImage)
            }
        }
        // Only the first image in the list is shown; a null or empty list falls through to the
        // placeholder.
        if (!item.images.isNullOrEmpty()) {
            val imgPath = item.images!![0].src
            k2_2.f0(ivProduct, imgPath)
        } else {
            // No product image: show the placeholder instead
            val imageLoader = Coil.imageLoader(ivProduct.context)
            imageLoader.enqueue(
                ImageRequest.Builder(ivProduct.context).data(R.drawable.img_placeholder).target(ivProduct)
                    .build())
        }
        // Html.fromHtml turns markup and entities in the name into plain text, so "A &amp; B"
        // shows as "A & B"; a null or empty name leaves the title unchanged.
        item.name?.let {
            if (it.isNotEmpty()) {
                tvProductTitle.text = Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
                    .toString()
            }
        }

        when {
            // The cart row appears only for "simple" products whose stock quantity is not zero;
            // INVISIBLE rather than GONE keeps its space in the layout.
            item.stock_quantity != 0 && item.type.isNotEmpty() && item.type == "simple" -> {
                rlCart.visibility = View.VISIBLE
            }
            else -> {
                rlCart.visibility = View.INVISIBLE
            }
        }
        rlCart.setOnClickListener(ClickDispatcher(ivAddToCart,8,rlCart))
        // The shared PreferenceCache instance is created on first use, so it is non-null from here
        // on.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        // Look up this product in the saved cart
        val cartProducts = PreferenceCache.getCartProducts(fragment.requireContext())
        // indexOfFirst gives -1 when the product is not in the saved cart, and the quantity then
        // falls back to 0; a saved quantity of 2 gives a non-negative index and the counter shows
        // "2".
        val cartIndex = cartProducts.indexOfFirst { it.id == item.id }
        val isExit = cartIndex >= 0
        val cartProductQuantity = if (cartIndex >= 0) {
            cartProducts[cartIndex].quantity.toInt()
        } else {
            0
        }

        when {
            // A product in the cart with a positive quantity shows the counter with plus and minus
            // in place of the add button; a saved quantity of 0 is handled like absence.
            isExit && cartProductQuantity > 0 -> {
                ivAddToCart.visibility = View.GONE
                tvCart.visibility = View.VISIBLE
                tvCart.text = cartProductQuantity.toString()
                ivPlus.visibility = View.VISIBLE
                ivMinus.visibility = View.VISIBLE
            }
            else -> {
                ivAddToCart.visibility = View.VISIBLE
                tvCart.visibility = View.GONE
                ivPlus.visibility = View.GONE
                ivMinus.visibility = View.GONE
            }
        }

        // The add, plus and minus listeners are built on each bind with the current item and the
        // views handed to them.
        ivAddToCart.setOnClickListener(
            AddToCartListener(ivAddToCart,ivPlus,ivMinus,tvCart,item,fragment)
        )

        ivPlus.setOnClickListener(
            PlusClickListener(tvCart,item,fragment)
        )

        ivMinus.setOnClickListener(
            MinusClickListener(ivPlus,ivMinus,ivAddToCart,tvCart,item,fragment)
        )
        // The !! requires theme, app_settings and product_settings to be present; only a value of
        // 1 shows the stock label, and any other value hides it.
        if (fragment.defaultData.theme?.app_settings?.product_settings?.show_out_of_stock_bool!! == 1) {
            // stockStatus returns a pair: the label text first, and second a flag that picks the
            // in-stock styling; a null or empty text hides the label.
            val stockPair = fragment.stockFormat.let { PriceFormatter.stockStatus(fragment.requireContext(), item, it) }

            when {
                stockPair.first.isNullOrEmpty().not() -> {
                    stock.visibility = View.VISIBLE
                    stock.text = stockPair.first
                }
                else -> {
                    stock.visibility = View.GONE
                }
            }

            // Only true selects the in-stock background and colour; false and any other value take
            // the out-of-stock style.
            when (stockPair.second) {
                true -> {
                    stock.background = AppCompatResources.getDrawable(
                        recyclerView.context,
                        R.drawable.in_stock_background
                    )
                    stock.setTextColor(Color.parseColor("#58D16C"))
                }
                else -> {
                    stock.setTextColor(Color.parseColor("#ff0000"))
                    stock.background = AppCompatResources.getDrawable(
                        recyclerView.context,
                        R.drawable.out_of_stock_background
                    )
                }
            }
        } else {
            stock.visibility = View.GONE
        }

        // getPrices returns two strings: first is used as the regular price, and second as the
        // price that is shown on its own.
        val priceUnit = PriceFormatter.getPrices(item, fragment.defaultData)

        val price =  PriceFormatter.formatPrice(fragment.requireContext(), priceUnit.second)
        val regularPrice =  PriceFormatter.formatPrice(fragment.requireContext(), priceUnit.first)
        // When first is set and the item is not on sale, the HTML shows the formatted second value
        // struck through in grey, then a space and the formatted first value in black; for values
        // "10" and "12" this renders a struck "10" followed by "12". Otherwise only the second
        // value is shown, in black.
        if (priceUnit.first.isNotEmpty().and(item.on_sale.not())) {
            tvPrice.text = Html.fromHtml(
                StringBuilder(
                    "<s>".plus(
                        "<font color='#a1a1a1'>".plus(
                            price.plus("</font>".plus("</s>"))
                        )
                    )
                ).append(
                    "<font color='#000000'>".plus(
                        " ".plus(
                            regularPrice.plus(
                                "</font>"
                            )
                        )
                    )
                ).toString(), Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            tvPrice.text = Html.fromHtml(
                StringBuilder("<font color='#000000'>".plus(price.plus("</font>"))).toString(),
                Html.FROM_HTML_MODE_COMPACT
            )
        }
        // The count is wrapped in parentheses, so 7 shows as "(7)".
        if (item.rating_count.toString().isNotEmpty()) {
            tvReviewCount.text = "(".plus(item.rating_count).plus(")")
        }

        // A rating string such as "4.5" sets the bar to 4.5 stars; a null or empty string leaves
        // the bar unchanged.
        item.average_rating?.let {
            if (it.isNotEmpty()) {
                rbProduct.rating = it.toFloat()
            }
        }

        // The badge needs on_sale and an enable_discount_badge value of 1, and every other case
        // hides it; its colours come from theme strings parsed by Color.parseColor, which throws
        // on a malformed value.
        when (item.on_sale) {
            true -> {
                when (fragment.defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!!) {
                    1 -> {
                        // The percentage is cut at the first dot, so 25.0 gives "25" and 12.75
                        // gives "12".
                        val discountPercentage = item.ams_product_discount_percentage.toString().split(".")[0]
                        val discountBadgeTextColor =
                            fragment.defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!
                        cvProductPercentage.visibility = View.VISIBLE
                        cvProductPercentage.background.setTint(
                            Color.parseColor(
                                fragment.defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!
                            )
                        )
                        // A show flag of 0 shows only "%"; any other value shows the number unless
                        // it is empty or zero, and then the badge also falls back to "%", so "25"
                        // shows "25%" and "0" shows "%".
                        when (fragment.defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!!) {
                            0 -> {
                                tvDiscountPercent.text = "%"
                                tvDiscountPercent.setTextColor(Color.parseColor(discountBadgeTextColor))
                            }
                            else -> {
                                when {
                                    discountPercentage.isNotEmpty() && discountPercentage.toInt() != 0 -> {
                                        tvDiscountPercent.setTextColor(
                                            Color.parseColor(
                                                discountBadgeTextColor
                                            )
                                        )
                                        tvDiscountPercent.text = "$discountPercentage%"
                                    }
                                    else -> {
                                        tvDiscountPercent.text = "%"
                                        tvDiscountPercent.setTextColor(Color.parseColor(discountBadgeTextColor))
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        cvProductPercentage.visibility = View.GONE
                    }
                }

            }
            else -> {
                cvProductPercentage.visibility = View.GONE
            }
        }

    }
}
