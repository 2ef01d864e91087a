package app.ui

import app.ui.adapters.BlogCategoryAdapter
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.ui.platform.u2_2
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.base.ItemAdapter
import com.appmysite.baselibrary.composeview.AmsComposeView
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.DashboardDataItem
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.cart.CartProductItem
import app.network.api.PreferenceCache
import titlebar.TitleBarListener
import app.utils.PriceFormatter
import java.util.ArrayList

/**
 * Home screen fragment that builds the dashboard sections.
 */
class HomeFragment : BaseFragment(), TitleBarListener, View.OnClickListener {

    /**
     * Controls whether recent product items show their rating row.
     */
    var featuredEnabled = false

    var cartAdapter :ItemAdapter<CartProductItem>? = null

    lateinit var cartLayoutParent: RelativeLayout

    /**
     * Passed to the stock status formatter. It is empty until assigned.
     */
    var currencyCode = ""

    /**
     * Builds the blog category grid section from one dashboard item and appends it with a
     * separator. Entries with the slug "uncategorized" or "uncategorised", in any letter case, are
     * dropped. The section is hidden when nothing is left.
     */
    fun bindBlogCategoriesSection(dataItem: DashboardDataItem) {


        val view = inflateSection(R.layout.layout_blog_categories)
        val blogCategoryParent = view.findViewById<RelativeLayout>(R.id.rl_blog_category_parent)
        val blogHeaderLabel = view.findViewById<TextView>(R.id.tv_header_label)
        val blogCategoryRecyclerView = view.findViewById<RecyclerView>(R.id.rv_blog_categories)
        val acvBlogBackground = view.findViewById<AmsComposeView>(R.id.acv_blog_background)
        val moreInfoParent = view.findViewById<CardView>(R.id.cv_more_info)
        val moreInfoIcon = view.findViewById<ImageView>(R.id.iv_more_info)

        // A color object takes precedence over the plain hex string. An empty string is skipped
        // because Color.parseColor throws on it.
        if(dataItem.style.section_bg_color_object == null){
            dataItem.style.section_bg_color?.let {
                if(it.isNotEmpty()){
                    blogCategoryParent.setBackgroundColor(Color.parseColor(dataItem.style.section_bg_color))
                }
            }
        }else{
            acvBlogBackground.setBackgroundData(u2_2.L(dataItem.style.section_bg_color_object.app_data))
        }
        moreInfoParent.setOnClickListener {
            handleAction(dataItem.action, "")
        }

        val htmlText = dataItem.label ?: ""
        blogHeaderLabel.text = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY).toString()
        if (dataItem.style.section_heading_color_object?.app_data == null) {
            blogHeaderLabel.setTextColor(Color.parseColor(dataItem.style.section_heading_color))
        } else {
            // If the object has no colors, the heading keeps its layout color; a null hex falls
            // back to black.
            if(dataItem.style.section_heading_color_object.app_data.colors?.isNotEmpty() == true){
                blogHeaderLabel.setTextColor(Color.parseColor(dataItem.style.section_heading_color_object.app_data.colors[0].hex
                    ?: "#000000"))

            }
        }
        if (dataItem.style.section_button_text_color_object?.app_data == null) {
            moreInfoIcon.imageTintList = ColorStateList.valueOf(Color.parseColor(dataItem.style.section_button_text_color))
        } else {
            if(dataItem.style.section_button_text_color_object.app_data.colors?.isNotEmpty() == true) {
                moreInfoIcon.imageTintList = ColorStateList.valueOf(Color.parseColor(dataItem.style.section_button_text_color_object.app_data.colors[0].hex
                    ?: "#000000"))
            }
        }

        if (dataItem.style.section_button_color_object?.app_data == null) {
            moreInfoParent.setCardBackgroundColor(Color.parseColor(dataItem.style.section_button_color?:"#FFFFFF"))
        } else {
            if(dataItem.style.section_button_color_object.app_data.colors?.isNotEmpty() == true){
            moreInfoParent.setCardBackgroundColor(Color.parseColor(dataItem.style.section_button_color_object.app_data.colors[0].hex?:"#FFFFFF"))
            }
        }

        val categories = if (dataItem.value?.isNotEmpty() == true) {
            // The cast does not copy, so removing entries below also removes them from
            // dataItem.value.
            dataItem.value as java.util.ArrayList<Value>
        } else {
            java.util.ArrayList()
        }

        // Drops the default "uncategorized" blog category from the list
        for (i in 0..categories.size - 1) {
            // The range is fixed when the loop starts, so after a removal shortens the list this
            // bound check keeps the index valid.
            if (i < categories.size) {
                if (categories[i].slug.equals("uncategorized", true) || categories[i].slug.equals("uncategorised", true)) {
                    categories.remove(categories[i])
                }
            }
        }
        // Only the section is hidden; the separator below is still added.
        if(categories.isEmpty()){
            blogCategoryParent.visibility = View.GONE
        }
        // The column count comes from the style; GridLayoutManager rejects a span count below 1.
        blogCategoryRecyclerView.layoutManager = GridLayoutManager(requireContext(), dataItem.style.blog_categories_columns)
        blogCategoryRecyclerView.adapter = BlogCategoryAdapter(requireContext(), categories, dataItem.style) { slug, title ->
            val blogListFragment = BlogListFragment3()
            // The tapped category's slug and title are passed to the list screen under these keys.
            val bundle = Bundle().apply {
                putString("categories", slug)
                putString("category_title", title)
            }
            blogListFragment.arguments = bundle
            addFragment(blogListFragment)
        }
        // Lets the grid scroll along with the outer page instead of on its own.
        blogCategoryRecyclerView.isNestedScrollingEnabled = false
        // Deferred with post so it runs after this method returns and the section has been added.
        blogCategoryRecyclerView.post {
            applyCardBackgroundColor(acvBlogBackground, blogCategoryParent)
        }
        addSeparatorView()
    }

  /**
   * Builds the horizontal recent products row from the cart products saved in PreferenceCache.
   * Tapping the more button opens the cart, and the row is hidden when the cart is empty.
   */
  @SuppressLint("SetTextI18n")
  fun bindRecentProductsSection(dataItem: DashboardDataItem) {
        val view = inflateSection(R.layout.layout_recent_products)
        // This lateinit field is set only here, so reading it before this section is bound throws
        // UninitializedPropertyAccessException.
        cartLayoutParent = view.findViewById(R.id.rl_parent)
        val acvRecentProductBackground = view.findViewById<AmsComposeView>(R.id.acv_recent_product_background)
        val headerLabel = view.findViewById<TextView>(R.id.tv_header_label)
        val recyclerViewRecentProducts = view.findViewById<RecyclerView>(R.id.rv_recent_products)
        val viewMoreCardView = view.findViewById<CardView>(R.id.cv_more_info)
        val viewMoreImageView = view.findViewById<ImageView>(R.id.iv_more_info)

        if (dataItem.style.section_bg_color_object == null) {
            cartLayoutParent.setBackgroundColor(Color.parseColor(dataItem.style.section_bg_color
                ?: "#FFFFFF"))
        } else {
            // With a color object but no app_data, the background is left unset rather than white.
            dataItem.style.section_bg_color_object.app_data?.let { appData ->
                acvRecentProductBackground.setBackgroundData(u2_2.L(appData))

            }
        }
        val htmlText = dataItem.label ?: ""
        headerLabel.text = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY).toString()
        if (dataItem.style.section_heading_color_object?.app_data == null) {
            headerLabel.setTextColor(Color.parseColor(dataItem.style.section_heading_color))
        } else {
            if(dataItem.style.section_heading_color_object.app_data.colors?.isNotEmpty() == true){
                headerLabel.setTextColor(Color.parseColor(dataItem.style.section_heading_color_object.app_data.colors[0].hex ?: "#000000"))
            }
        }
        if (dataItem.style.section_button_color_object?.app_data == null) {
            viewMoreCardView.setCardBackgroundColor(Color.parseColor(dataItem.style.section_button_color
                ?: "#FFFFFF"))
        } else {
            if(dataItem.style.section_button_color_object.app_data.colors?.isNotEmpty() == true){
                viewMoreCardView.setCardBackgroundColor(Color.parseColor(dataItem.style.section_button_color_object.app_data.colors[0].hex ?: "#FFFFFF"))
            }
        }
        if (dataItem.style.section_button_text_color_object?.app_data == null) {
            viewMoreImageView.imageTintList = ColorStateList.valueOf(Color.parseColor(dataItem.style.section_button_text_color))
        } else {

            if(dataItem.style.section_button_text_color_object.app_data.colors?.isNotEmpty() == true){

                viewMoreImageView.imageTintList = ColorStateList.valueOf(Color.parseColor(dataItem.style.section_button_text_color_object.app_data.colors[0].hex
                    ?: "#000000"))
            }
        }
        viewMoreCardView.setOnClickListener {
            openCart()
        }
        // Creates the shared cache on first use before reading the saved cart products
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        PreferenceCache.instance!!
        val list = PreferenceCache.getCartProducts(requireContext())
        recyclerViewRecentProducts.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        cartAdapter =
            ItemAdapter(R.layout.layout_item_recent_products, list) { _, product, _, itemView1 ->
                val composeView1 :AmsComposeView = itemView1.findViewById(R.id.comp_view)
                val ivRecentProducts :ImageView = itemView1.findViewById(R.id.iv_recent_product)
                val cvParent :CardView = itemView1.findViewById(R.id.cv_parent)
                val productName :TextView = itemView1.findViewById(R.id.tv_product_title)
                val llRating :LinearLayout = itemView1.findViewById(R.id.ll_rating)
                val rbProducts :RatingBar = itemView1.findViewById(R.id.rb_product)
                val tvReviewCount :TextView = itemView1.findViewById(R.id.tv_review_count)
                val tvOldPrice :TextView = itemView1.findViewById(R.id.tv_old_price)
                val productNewPrice :TextView = itemView1.findViewById(R.id.tv_new_price)
                val tvQuantity :TextView = itemView1.findViewById(R.id.tv_quantity)
                val cvProductPercentage :CardView = itemView1.findViewById(R.id.cv_product_percentage)
                val productDiscountPercent :TextView = itemView1.findViewById(R.id.tv_discount_percent)

                // This call needs originalProduct to be non-null and throws otherwise.
                applyDiscountBadge(product.originalProduct!!, cvProductPercentage, productDiscountPercent)

                // Item cards use the section's button color, not its background color.
                if(dataItem.style.section_button_color_object == null){
                    dataItem.style.section_button_color?.let {
                        if(it.isNotEmpty())
                            cvParent.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(dataItem.style.section_button_color)))
                    }
                }else{
                    composeView1.setBackgroundData(u2_2.L(dataItem.style.section_button_color_object.app_data))
                }
                // No image load is started for an empty URL.
                if (product.imageUrl.isNotEmpty()) {
                    k2_2.f0(ivRecentProducts, product.imageUrl)
                }

                // The stock text is set only when the formatter returns a non-empty label. Green
                // or red depends on inStock.
                product.originalProduct?.let {
                    val (stockStatus, inStock) = PriceFormatter.stockStatus(requireContext(), it, currencyCode)
                    if (!stockStatus.isNullOrEmpty()) {
                        tvQuantity.text = stockStatus
                        if (inStock) {
                            tvQuantity.setTextColor(requireContext().getColor(R.color.in_stock))
                        } else {
                            tvQuantity.setTextColor(requireContext().getColor(R.color.out_of_stock))
                        }
                    }
                }
                k2_2.L0(tvQuantity, product.originalProduct != null)
                productName.text = k2_2.m(product.name)
                // The rating row follows featuredEnabled, not whether the product has any ratings.
                k2_2.L0(llRating, featuredEnabled)
                rbProducts.rating = k2_2.q(product.averageRating)
                // A count of 12 shows as "(12)".
                val reviewCount = "(${product.ratingCount})"
                tvReviewCount.text = reviewCount
                // The old price is written only when it is non-empty.
                if(product.oldPrice.isNotEmpty()) {
                    k2_2.y0(tvOldPrice)
                    k2_2.G0(tvOldPrice, product.oldPrice)
                }
                productNewPrice.text = product.price

                cvParent.setOnClickListener {
                    openProductActivityById(homeScreenIdentifier, product)
                }

            }

        recyclerViewRecentProducts.adapter = cartAdapter
        recyclerViewRecentProducts.post {
            applyCardBackgroundColor(acvRecentProductBackground, cartLayoutParent)
        }
        // An empty cart hides the row, but the separator below is still added.
        if (list.isEmpty()) {
            cartLayoutParent.visibility = View.GONE
        }
        addSeparatorView()
    }
}
