package app.ui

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
import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appmysite.baselibrary.composeview.AmsComposeView
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.DashboardDataItem
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.defaultData.DefaultData
import app.base.BaseFragment
import app.base.ItemAdapter
import app.ui.adapters.PagesAdapter
import app.utils.PriceFormatter
import titlebar.TitleBarListener
import sidemenu.ClickDispatcher

class HomeFragment : BaseFragment(), View.OnClickListener, TitleBarListener {
    lateinit var defaultData: DefaultData
    var currencyCode: String = ""
    var featuredEnabled: Boolean = false

    @SuppressLint("SetTextI18n")
    fun addFeaturedProducts(
        data: DashboardDataItem,
    ) {
        val itemView = inflateSection(R.layout.layout_featured_products)
        val relProduct = itemView.findViewById<RelativeLayout>(R.id.rl_parent)
        val acvBackground = itemView.findViewById<AmsComposeView>(R.id.acv_featured_product_background)
        val txtHeaderLabel = itemView.findViewById<TextView>(R.id.tv_header_label)
        val recyclerFeaturedProduct =
            itemView.findViewById<RecyclerView>(R.id.rv_featured_products)
        val cardMore = itemView.findViewById<CardView>(R.id.cv_more_info)
        val imgMore = itemView.findViewById<ImageView>(R.id.iv_more_info)


        // With no color object, the plain color string is used, falling back to white. With an
        // object but a null app_data, no background is applied at all.
        if(data.style.section_bg_color_object == null) {
            relProduct.setBackgroundColor(Color.parseColor(data.style.section_bg_color ?: "#FFFFFF"))
        } else {
            data.style.section_bg_color_object.app_data?.let {
                acvBackground.a(androidx.compose.ui.platform.u2_2.L(it))
            }
        }
        cardMore.setOnClickListener(
            DashboardClickListener(
                this,
                data,
                2
            )
        )
        // Markup in the label is dropped by rendering it and keeping the plain text. A null label
        // gives an empty header.
        txtHeaderLabel.text = Html.fromHtml(data.label?:"", Html.FROM_HTML_MODE_LEGACY).toString()
        // Only the first configured color is used. An empty colors list leaves the layout's
        // default heading color.
        if(data.style.section_heading_color_object?.app_data == null) {
            txtHeaderLabel.setTextColor(Color.parseColor(data.style.section_heading_color))
        } else {
            data.style.section_heading_color_object.app_data.colors?.let {
                if (it.isNotEmpty()) txtHeaderLabel.setTextColor(Color.parseColor(it[0].hex ?: "#000000"))
            }
        }
        if(data.style.section_button_text_color_object?.app_data == null) {
            imgMore.imageTintList =
                ColorStateList.valueOf(Color.parseColor(data.style.section_button_text_color))

        } else {
            data.style.section_button_text_color_object.app_data.colors?.let {
                if (it.isNotEmpty()) imgMore.imageTintList =
                    ColorStateList.valueOf(Color.parseColor(it[0].hex ?: "#000000"))
            }
        }
        if(data.style.section_button_color_object?.app_data == null) {
            cardMore.setCardBackgroundColor(Color.parseColor(data.style.section_button_color ?: "#FFFFFF"))
        } else {
            data.style.section_button_color_object.app_data.colors?.let {
                if (it.isNotEmpty()) cardMore.setCardBackgroundColor(Color.parseColor(it[0].hex ?: "#FFFFFF"))
            }
        }

        var layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerFeaturedProduct.layoutManager = layoutManager
        val arrayListFeaturedProduct = data.value ?: arrayListOf()
        // The list is capped at four products. subList returns a view of data.value rather than a
        // copy, so changes to that list show through here.
        var listFeaturedProduct = if (arrayListFeaturedProduct.size > 4) {
            arrayListFeaturedProduct.subList(0, 4)
        } else {
            arrayListFeaturedProduct
        }
        val adapter = ItemAdapter<Value>(
            R.layout.layout_item_featured_product,
            listFeaturedProduct
        ) { _, item, _, view ->
            val imgProduct = view.findViewById<ImageView>(R.id.iv_product)
            val txtProductName = view.findViewById<TextView>(R.id.tv_product_title)
            val ratingProduct = view.findViewById<RatingBar>(R.id.rb_product)
            val txtReviewCount = view.findViewById<TextView>(R.id.tv_review_count)
            val txtOldPrice = view.findViewById<TextView>(R.id.tv_old_price)
            val txtNewPrice = view.findViewById<TextView>(R.id.tv_new_price)
            val txtStockInfo = view.findViewById<TextView>(R.id.tv_quantity)
            val relRoot = view.findViewById<RelativeLayout>(R.id.rl_product)
            val imgFavorite = view.findViewById<ImageView>(R.id.iv_heart)
            val discountRow = view.findViewById<CardView>(R.id.cv_product_percentage)
            val txtDiscountPercentage = view.findViewById<TextView>(R.id.tv_discount_percent)

            applyDiscountBadge(this, item, discountRow, txtDiscountPercentage)

            k2_2.V(imgFavorite)
            if(!item.images.isNullOrEmpty())  k2_2.f0(imgProduct, item.images[0].src)
            txtProductName.text = k2_2.m(item.name)
            ratingProduct.rating = k2_2.q(item.average_rating)
            txtReviewCount.text = "(${item.rating_count})"


            k2_2.L0(ratingProduct, featuredEnabled)
            k2_2.L0(txtReviewCount, featuredEnabled)

            val prices = PriceFormatter.getPrices(
                product = item,
                defaultData = defaultData
            )
            val regularStr = prices.first
            // The struck-through old price is shown only when the product is on sale and a regular
            // price was produced. The pair holds the regular price first and the current price
            // second.
            if (regularStr.isNotEmpty() && item.on_sale) {
                val regular = regularStr
                k2_2.y0(txtOldPrice)
                k2_2.G0(txtOldPrice, PriceFormatter.formatPrice(requireContext(), regular))
            }

            val priceStr = prices.second
            txtNewPrice.text = PriceFormatter.formatPrice(requireContext(), priceStr)

            val activeCurrency = currencyCode
            val (stockDescription, showStock) = PriceFormatter.stockStatus(requireContext(), item, activeCurrency)

            // If the stock description is null or empty, the text and color keep whatever the
            // layout defines.
            if(!stockDescription.isNullOrEmpty()) {
                txtStockInfo.text = stockDescription
                if(showStock){
                    txtStockInfo.setTextColor(requireContext().getColor(R.color.in_stock))
                }else{
                    txtStockInfo.setTextColor(requireContext().getColor(R.color.out_of_stock))
                }

            }


            relRoot.setOnClickListener(ClickDispatcher(this, 7, item))
        }

        recyclerFeaturedProduct.adapter = adapter

        // Runs once the list has been laid out
        recyclerFeaturedProduct.post(androidx.appcompat.app.s_2(acvBackground, 20, relProduct))

        val itemDecoration = androidx.recyclerview.widget.DividerItemDecoration(requireContext(),
            androidx.recyclerview.widget.DividerItemDecoration.VERTICAL)
        val separatorDrawable = AppCompatResources.getDrawable(requireContext(), R.drawable.bg_grid_divider)
        // If the divider drawable cannot be resolved, the !! throws.
        itemDecoration.setDrawable(separatorDrawable!!)
        recyclerFeaturedProduct.addItemDecoration(itemDecoration)


        // The section is hidden rather than removed, so it stays in llSections and its separator
        // is still added below.
        if(data.value.isNullOrEmpty()) {
            relProduct.visibility = View.GONE
        }
        addSeparatorView()
    }

    /**
     * The view is inflated with attachToRoot false so it gets llSections' layout params, then
     * added by hand. Sections therefore stack in the order these methods are called.
     */
    fun inflateSection(layoutId: Int): View {
        val section = layoutInflater.inflate(layoutId, binding.llSections, false)
        binding.llSections.addView(section)
        return section
    }

    fun addHomePages(
        data: DashboardDataItem,
    ) {
        val itemView = inflateSection(R.layout.layout_home_pages)
        val recyclerPages =
            itemView.findViewById<RecyclerView>(R.id.rv_pages)
        val llMainPages =
            itemView.findViewById<LinearLayout>(R.id.ll_parent)
        val cardMore =
            itemView.findViewById<RelativeLayout>(R.id.rl_more_pages)


        val arrayListPages = data.value ?: arrayListOf()
        // More than five pages shows the "more" card and only the first four rows. Six pages show
        // four rows plus the card, while exactly five show all five rows and no card.
        val listPages = if (arrayListPages.size > 5) {
            cardMore.visibility = View.VISIBLE
            arrayListPages.subList(0, 4)
        } else {
            arrayListPages
        }

        var layoutManager = LinearLayoutManager(requireContext())
        recyclerPages.layoutManager = layoutManager
        recyclerPages.adapter = PagesAdapter(
            listPages
        ) { item ->

            val enableInterface = defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.toInt()!!
            val fragment: BaseFragment
            // Only the value 1 opens the page link in a web view. Any other value opens the detail
            // screen, keyed by the page id and rendered title.
            if (enableInterface == 1)
            {
                fragment = WebViewFragment()
                val bundle = Bundle().apply {
                    putString("url", item.link)
                }
                fragment.arguments = bundle
            }
        else
            {
                fragment = BlogPostDetailFragment()
                val bundle = Bundle().apply {
                    putString("pageId", item.id.toString())
                    putString("pageTitle", item.title.rendered)
                }
                fragment.arguments = bundle
            }

            handleNavigation(fragment)
        }

        // Only the block is hidden when there are no pages. The "more" listener below is still
        // attached.
        if(listPages.isEmpty()) {
            llMainPages.visibility = View.GONE
        }


        // Setup click listener for more pages button
        cardMore.setOnClickListener(
            DashboardClickListener(
                this,
                data,
                0
            )
        )
    }

}
