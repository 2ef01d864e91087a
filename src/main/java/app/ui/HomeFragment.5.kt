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
import androidx.cardview.widget.CardView
import androidx.compose.ui.platform.u2_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.RecentBlogAdapter
import app.network.api.PreferenceCache
import app.base.BaseFragment
import app.base.ItemAdapter
import app.clicks2.MultiClickListener
import com.appmysite.baselibrary.composeview.AmsComposeView
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.DashboardDataItem
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.defaultData.DefaultData
import titlebar.TitleBarListener
import app.utils.PriceFormatter

class HomeFragment : BaseFragment(), TitleBarListener, View.OnClickListener {

    private lateinit var mRecentlyAddedProductLayoutParent: RelativeLayout
    private var featuredEnabled = false
    private lateinit var defaultData: DefaultData
    private var recentProductsAdapter: ItemAdapter<Value>? = null
    private var currencyCode: String = ""

    private fun showRecentBlogs(item: DashboardDataItem) {

        val layoutRecentBlogs: View = inflateSection(R.layout.layout_recent_blogs)

        val relativeLayout = layoutRecentBlogs.findViewById<RelativeLayout>(R.id.rl_parent)
        val viewBackground = layoutRecentBlogs.findViewById<AmsComposeView>(R.id.acv_recent_blog_background)
        val tvHeaderLabel = layoutRecentBlogs.findViewById<TextView>(R.id.tv_header_label)
        val rvRecentBlogs = layoutRecentBlogs.findViewById<RecyclerView>(R.id.rv_recent_blogs)
        val cvMoreInfo = layoutRecentBlogs.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = layoutRecentBlogs.findViewById<ImageView>(R.id.iv_more_info)


        // A style object takes precedence over the flat colour. If the object is present but has
        // no app_data, neither the layout colour nor the compose background is set, so the
        // layout's own default shows.
        if (item.style.section_bg_color_object == null) {
            relativeLayout.setBackgroundColor(
                Color.parseColor(
                    item.style.section_bg_color ?: "#FFFFFF"
                )
            )
        } else {
            item.style.section_bg_color_object.app_data?.let {
                viewBackground.a(u2_2.L(it))
            }
        }

        cvMoreInfo.setOnClickListener(BlogCategoryClickListener(this,item, 2))

        tvHeaderLabel.text = Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

        // When the style object carries app_data, only its first colour is used. An empty colour
        // list leaves the header at the layout's default text colour.
        if (item.style.section_heading_color_object?.app_data == null) {
            tvHeaderLabel.setTextColor(Color.parseColor(item.style.section_heading_color))
        } else {
            if (!item.style.section_heading_color_object.app_data.colors.isNullOrEmpty()) {
                tvHeaderLabel.setTextColor(
                    Color.parseColor(
                        item.style.section_heading_color_object.app_data.colors[0].hex
                            ?: "#000000"
                    )
                )

            }
        }

        if (item.style.section_button_text_color_object?.app_data == null) {
            ivMoreInfo.imageTintList =
                ColorStateList.valueOf(Color.parseColor(item.style.section_button_text_color))
        } else {
            if (!item.style.section_button_text_color_object.app_data.colors.isNullOrEmpty()) {
                ivMoreInfo.imageTintList = ColorStateList.valueOf(
                    Color.parseColor(
                        item.style.section_button_text_color_object.app_data.colors[0].hex
                            ?: "#000000"
                    )
                )

            }
        }

        // Button colours follow the same rule as the header, with white used when the flat colour
        // or the first hex is null.
        if (item.style.section_button_color_object?.app_data == null) {

            cvMoreInfo.setCardBackgroundColor(
                Color.parseColor(
                    item.style.section_button_color ?: "#FFFFFF"
                )
            )

        } else {
            if (!item.style.section_button_color_object.app_data.colors.isNullOrEmpty()) {
                cvMoreInfo.setCardBackgroundColor(
                    Color.parseColor(
                        item.style.section_button_color_object.app_data.colors[0].hex ?: "#FFFFFF"
                    )
                )
            }
        }


        rvRecentBlogs.layoutManager = LinearLayoutManager(requireContext(),
                LinearLayoutManager.HORIZONTAL, false)
        // A null value list becomes an empty list, so the adapter is always attached, even when
        // the section is hidden below.
        val testimonialDataList = item.value ?: ArrayList()
        rvRecentBlogs.adapter = RecentBlogAdapter(testimonialDataList, item.style) {
            // Posts open in the in-app web view only when the theme's post settings enable it
            if (defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool == 1) {

                // The web view is opened with the post's link under the "url" key.
                val fragment = WebViewFragment2()
                val bundle = Bundle()
                bundle.putString("url", it.link)
                fragment.arguments = bundle
                startFragment(fragment)
            } else {
                val bundle = Bundle().apply {
                    // The post id is passed as a String, along with the title and the "fromPost"
                    // flag, for the detail screen.
                    putString("postId", it.id.toString())
                    putString("postTitle", it.title.rendered)
                    putBoolean("fromPost", true)
                }
                val fragment = BlogPostDetailFragment()
                fragment.arguments = bundle
                startFragment(fragment)
            }
        }

        // Posted so the runnable runs after the list has been laid out.
        rvRecentBlogs.post (
                ProductGridPostRunnable(viewBackground, relativeLayout, 1)

        )
        // An empty section is hidden, but the separator below is still added.
        if (item.value.isNullOrEmpty()) {

            relativeLayout.visibility = View.GONE

        }

        addSeparatorView()
    }

    /**
     * Builds the recently viewed products row from the preference cache and styles it with the
     * section's colours.
     */
    @SuppressLint("SetTextI18n")
    private fun showRecentProducts(item: DashboardDataItem) {

        val layoutCategoryProduct: View = inflateSection(R.layout.layout_recent_products)
        mRecentlyAddedProductLayoutParent = layoutCategoryProduct.findViewById<RelativeLayout>(R.id.rl_parent)
        val backgroundView = layoutCategoryProduct.findViewById<AmsComposeView>(R.id.acv_recent_product_background)
        val textViewLabel = layoutCategoryProduct.findViewById<TextView>(R.id.tv_header_label)
        val recyclerProduct = layoutCategoryProduct.findViewById<RecyclerView>(R.id.rv_recent_products)
        val moreIcon = layoutCategoryProduct.findViewById<CardView>(R.id.cv_more_info)

        // The "more" button is always hidden here. Its colour is still applied below.
        moreIcon.visibility = View.GONE


        if (item.style.section_bg_color_object == null) {
            mRecentlyAddedProductLayoutParent.setBackgroundColor(
                    Color.parseColor(
                            item.style.section_bg_color ?: "#FFFFFF"
                    )
            )
        } else {
            item.style.section_bg_color_object.app_data?.let {
                backgroundView.a(u2_2.L(it))
            }
        }

        textViewLabel.text = Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

        if (item.style.section_heading_color_object?.app_data == null) {
            textViewLabel.setTextColor(Color.parseColor(item.style.section_heading_color))
        } else {
            if (!item.style.section_heading_color_object.app_data.colors.isNullOrEmpty()) {
                textViewLabel.setTextColor(Color.parseColor(item.style.section_heading_color_object.app_data.colors[0].hex ?: "#000000"))
            }
        }

        if (item.style.section_button_color_object?.app_data == null) {

            moreIcon.setCardBackgroundColor(
                    Color.parseColor(
                            item.style.section_button_color ?: "#FFFFFF"
                    )
            )

        } else {
            if (!item.style.section_button_color_object.app_data.colors.isNullOrEmpty()) {
                moreIcon.setCardBackgroundColor(
                        Color.parseColor(
                                item.style.section_button_color_object.app_data.colors[0].hex ?: "#FFFFFF"
                        )
                )
            }
        }

        // Creates the cache instance before it is first read.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        // The adapter keeps this list, and the section's visibility below is decided from it.
        val listRecentlyViewProducts: MutableList<Value> = PreferenceCache.getRecentlyViewedProducts(requireContext()) as MutableList<Value>
        recyclerProduct.layoutManager = LinearLayoutManager(
                requireContext(), LinearLayoutManager.HORIZONTAL, false
        )

        recentProductsAdapter = ItemAdapter<Value>(
                R.layout.layout_item_recent_products,
                listRecentlyViewProducts
        ) { _, model, _, binding ->
            val compView = binding.findViewById<AmsComposeView>(R.id.comp_view)
            val listViewImage = binding.findViewById<ImageView>(R.id.iv_recent_product)
            val cardParent = binding.findViewById<CardView>(R.id.cv_parent)
            val textTitle = binding.findViewById<TextView>(R.id.tv_product_title)
            val layoutRating = binding.findViewById<LinearLayout>(R.id.ll_rating)
            val ratingBar = binding.findViewById<RatingBar>(R.id.rb_product)
            val reviewCount = binding.findViewById<TextView>(R.id.tv_review_count)
            val oldPrice = binding.findViewById<TextView>(R.id.tv_old_price)
            val newPrice = binding.findViewById<TextView>(R.id.tv_new_price)
            val quantity = binding.findViewById<TextView>(R.id.tv_quantity)
            val percentLayout = binding.findViewById<CardView>(R.id.cv_product_percentage)
            val percent = binding.findViewById<TextView>(R.id.tv_discount_percent)
            applyDiscountBadge(model, percentLayout, percent)

            if (!model.images.isNullOrEmpty()) {
                k2_2.f0(listViewImage, model.images[0].src)
            }
            // A plain card colour is applied only when there is no style object and the flat
            // colour is non-empty. Otherwise the compose view is styled from app_data.
            if (item.style.section_button_color_object == null) {
                if (!item.style.section_button_color.isNullOrEmpty()) {
                    cardParent.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(item.style.section_button_color)))
                }
            } else {
                compView.a(u2_2.L(item.style.section_button_color_object.app_data))
            }

            val stock = PriceFormatter.stockStatus(
                    requireContext(),
                    model,
                    currencyCode
            )

            val quantityText = stock.first
            // The text and colour are set only when there is stock text. stock.second picks the
            // in-stock colour when true and the out-of-stock colour when false.
            if (!quantityText.isNullOrEmpty()) {
                quantity.text = quantityText

                if (stock.second) {
                    quantity.setTextColor(requireContext().getColor(R.color.in_stock))
                } else {
                    quantity.setTextColor(requireContext().getColor(R.color.out_of_stock))
                }
            }

            k2_2.L0(
                    quantity,
                    !quantityText.isNullOrEmpty()
            )

            textTitle.text = k2_2.m(model.name)

            // The rating row depends on featuredEnabled, not on whether the product has ratings.
            k2_2.L0(layoutRating, featuredEnabled)

            ratingBar.rating = k2_2.q(model.average_rating)
            reviewCount.text = "(${model.rating_count})"

            val (regularPrice, salePrice) =
                PriceFormatter.getPrices(model,defaultData)

            // The old price is shown only when the product is on sale and has a non-empty regular
            // price. In every other case only the sale price is shown.
            if (regularPrice.isNotEmpty() && model.on_sale) {

                k2_2.y0(oldPrice)

                k2_2.G0(
                    oldPrice,
                    PriceFormatter.formatPrice(requireContext(), regularPrice)
                )

            } else {

                k2_2.V(oldPrice)
            }

            newPrice.text = PriceFormatter.formatPrice(requireContext(), salePrice)

            cardParent.setOnClickListener(
                MultiClickListener(this, 5, model)
            )

        }
        recyclerProduct.adapter = recentProductsAdapter

        recyclerProduct.post(
            LayoutLoader(backgroundView,this, 1)
        )


        // The section is hidden when nothing has been viewed recently. The separator is still
        // added after it.
        if (listRecentlyViewProducts.isEmpty()) {
            mRecentlyAddedProductLayoutParent.visibility = View.GONE
        }

        addSeparatorView()
    }
}
