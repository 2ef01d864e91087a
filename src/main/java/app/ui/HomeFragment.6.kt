package app.ui

import android.annotation.SuppressLint
import android.app.ActionBar
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.compose.ui.platform.u2_2
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.BaseFragment
import app.base.ItemAdapter
import app.clicks.ActionClickListener
import app.databinding.FragmentDashboardBinding
import app.titlebar.TitleBarListener
import app.utils.PriceFormatter
import app.viewmodel.HomeViewModel
import com.appmysite.baselibrary.composeview.AmsComposeView
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.DashboardDataItem
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.ui.activities.HomeActivity

class HomeFragment :
    BaseFragment<FragmentDashboardBinding, HomeViewModel>(R.layout.layout_container_main),
    View.OnClickListener, TitleBarListener {

    var currencySymbol = ""

    var featuredEnabled = false
    /**
     * Must be assigned before a sale item is bound, before isHeaderEnabled or before
     * refreshContent, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData

    @SuppressLint("SetTextI18n")
    fun addSaleProductsSection(data: DashboardDataItem) {
        val view = inflateSection(R.layout.layout_sale_products)
        val parentView = view.findViewById<RelativeLayout>(R.id.rl_parent)
        val backgroundImage =
            view.findViewById<AmsComposeView>(R.id.acv_sale_products_background)
        val backgroundImageProductDetail =
            view.findViewById<AmsComposeView>(R.id.acv_sale_product_item_background)
        val cvProduct =
            view.findViewById<CardView>(R.id.cv_product)
        val rvSaleProduct =
            view.findViewById<RecyclerView>(R.id.rv_sale_product)
        val tvSaleProducts =
            view.findViewById<TextView>(R.id.tv_header_label)
        val tvMoreInfo =
            view.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo =
            view.findViewById<ImageView>(R.id.iv_more_info)

        // A color object takes precedence over the plain hex string.
        if (data.style.section_bg_color_object == null)
            parentView.setBackgroundColor(Color.parseColor(data.style.section_bg_color ?: ""))
        else
            backgroundImage.a(
                u2_2.L(data.style.section_bg_color_object.app_data)
            )

        if (data.style.section_button_color_object == null)
            cvProduct.setCardBackgroundColor(
                Color.parseColor(data.style.section_button_color ?: "#FFFFFF")
            )
        else {
            // With an object but no app_data, the card keeps its layout color.
            if (data.style.section_button_color_object.app_data != null)
                backgroundImageProductDetail.a(
                    u2_2.L(data.style.section_button_color_object.app_data)
                )
        }

        tvMoreInfo.setOnClickListener(ProductClickListener(this, data, 3))

        // Converting to a string drops markup, so "<b>Sale &amp; More</b>" shows as "Sale & More".
        tvSaleProducts.text =
            Html.fromHtml(
                data.label ?: "",
                Html.FROM_HTML_MODE_LEGACY
            ).toString()

        // The object's first color wins; an empty color list leaves the layout color, and a null
        // hex in that entry gives black.
        if (data.style.section_heading_color_object?.app_data == null)
            tvSaleProducts.setTextColor(Color.parseColor(data.style.section_heading_color))
        else
            data.style.section_heading_color_object.app_data.colors?.let {
                if (it.isNotEmpty())
                    tvSaleProducts.setTextColor(
                        Color.parseColor(
                            it.first().hex
                                ?: "#000000"
                        )
                    )
            }

        if (data.style.section_button_text_color_object?.app_data == null)
            ivMoreInfo.imageTintList = ColorStateList.valueOf(
                Color.parseColor(data.style.section_button_text_color)
            )
        else
            data.style.section_button_text_color_object.app_data.colors?.let {
                if (it.isNotEmpty())
                    ivMoreInfo.imageTintList = ColorStateList.valueOf(
                        Color.parseColor(
                            it.first().hex
                                ?: "#000000"
                        )
                    )
            }

        // tvMoreInfo uses the same source color as cvProduct, with white as the fallback.
        if (data.style.section_button_color_object?.app_data == null)
            tvMoreInfo.setCardBackgroundColor(
                Color.parseColor(data.style.section_button_color ?: "#FFFFFF")
            )
        else
            data.style.section_button_color_object.app_data.colors?.let {
                if (it.isNotEmpty())
                    tvMoreInfo.setCardBackgroundColor(
                        Color.parseColor(
                            it.first().hex
                                ?: "#FFFFFF"
                        )
                    )
            }

        val allValues = data.value ?: arrayListOf()
        // The section shows at most four products
        val values = if (allValues.size > 4)
            // subList returns a view backed by allValues, so a list of 7 products shows indices 0
            // to 3.
            allValues.subList(0, 4)
        else
            allValues
        // Two columns, so the four products form a 2 by 2 grid.
        rvSaleProduct.layoutManager = GridLayoutManager(
            requireContext(),
            2
        )
        rvSaleProduct.adapter = ItemAdapter(
            R.layout.layout_item_sale_product,
            values
        ) { position, value, _, itemView ->
            val ivProduct =
                itemView.findViewById<ImageView>(R.id.iv_product)
            val ratingBar =
                itemView.findViewById<RatingBar>(R.id.rb_product)
            val tvProductTitle =
                itemView.findViewById<TextView>(R.id.tv_product_title)
            val tvReviewCount =
                itemView.findViewById<TextView>(R.id.tv_review_count)
            val tvOldPrice =
                itemView.findViewById<TextView>(R.id.tv_old_price)
            val tvNewPrice =
                itemView.findViewById<TextView>(R.id.tv_new_price)
            val tvQuantity =
                itemView.findViewById<TextView>(R.id.tv_quantity)
            val cvProductPercentage =
                itemView.findViewById<CardView>(R.id.cv_product_percentage)
            val tvDiscountPercentage =
                itemView.findViewById<TextView>(R.id.tv_discount_percent)
            val rlSaleProductParent=
                itemView.findViewById<RelativeLayout>(R.id.rl_sale_product_parent)
            val ivHeart=
                itemView.findViewById<ImageView>(R.id.iv_heart)

            k2_2.V(ivHeart)

            applyDiscountBadge(
                value,
                cvProductPercentage,
                tvDiscountPercentage
            )

            // Only the first image is shown; with none, the image view is left as inflated.
            if (value.images.isNullOrEmpty().not())
                k2_2.f0(ivProduct, value.images!![0].src)
            ratingBar.rating = k2_2.q(value.average_rating)
            tvProductTitle.text = k2_2.m(value.name)
            // A rating_count of 12 shows as "(12)".
            tvReviewCount.text = "(${value.rating_count})"
            k2_2.L0(ratingBar, featuredEnabled)
            k2_2.L0(tvReviewCount, featuredEnabled)

            val (regularPrice, salePrice) =
                PriceFormatter.getPrices(
                    value,
                    defaultData
                )

            // The old price is set only when a regular price exists and the product is on sale;
            // otherwise tvOldPrice is left as inflated.
            if (regularPrice.isNotEmpty() && value.on_sale) {
                k2_2.y0(tvOldPrice)
                k2_2.G0(
                    tvOldPrice,
                    PriceFormatter.formatPrice(
                        requireContext(),
                        regularPrice
                    )
                )
            }
            tvNewPrice.text = PriceFormatter.formatPrice(requireContext(), salePrice)
            val (stockText, inStock) =
                PriceFormatter.stockStatus(requireContext(), value, currencySymbol)
            // An empty or null stock text leaves both the text and the color of tvQuantity
            // unchanged.
            if (!stockText.isNullOrEmpty()) {
                tvQuantity.text = stockText
                if (inStock)
                    tvQuantity.setTextColor(requireContext().getColor(R.color.in_stock))
                else
                    tvQuantity.setTextColor(requireContext().getColor(R.color.out_of_stock))
            }
            rlSaleProductParent.setOnClickListener(ActionClickListener(this, 7, value))
        }
        // Posting defers the runnable until after this method returns and the items above have
        // been attached.
        rvSaleProduct.post(SectionBackgroundRunnable(backgroundImage, parentView, 2))

        // A HORIZONTAL decoration draws a divider beside each item and the VERTICAL one below it,
        // so together they give grid lines between cells.
        rvSaleProduct.addItemDecoration(
            DividerItemDecoration(
                    requireContext(),
                    LinearLayoutManager.HORIZONTAL
                ).apply {
                    setDrawable(
                        AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.bg_grid_divider
                        )!!
                    )
                }
        )
        rvSaleProduct.addItemDecoration(
            DividerItemDecoration(
                    requireContext(),
                    RecyclerView.VERTICAL
                ).apply {
                    setDrawable(
                        AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.bg_grid_divider
                        )!!
                    )
                }
        )
        // An empty or null list hides the whole section, but the adapter and decorations are still
        // set up.
        if (data.value.isNullOrEmpty())
            parentView.visibility = View.GONE

        // The separator is added even when the section is hidden.
        addSeparatorView()
    }


    fun addSeparatorView() {
        val view = View(requireContext())
        // Height 1 is in pixels, so the line stays one physical pixel thick on every density.
        view.layoutParams = ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT,
            1
        )
        view.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.home_views_separator
            )
        )
        binding.llContainer.addView(view)
    }

    // This refers the WebView Inside the WebView.
    fun addNestedWebView(data: DashboardDataItem) {
        // Only the first item's target_url is used; a null or empty list or URL adds nothing.
        val baseUrl = if (data.value.isNullOrEmpty().not())
            data.value!![0].target_url ?: ""
        else ""
        if (baseUrl.isNullOrEmpty()) return
        val container = FrameLayout(requireContext())
        container.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // A generated id lets the transaction target this container even when several nested web
        // views are added.
        container.id = View.generateViewId()
        val fragmentWebview = WebViewFragment2()
        val args = Bundle()
        args.apply {
            putString("url", baseUrl)
            putBoolean("is_nested_webview", true)
            putBoolean("disable_home_header", true)
        }
        fragmentWebview.arguments = args
        // The container is attached before the commit so its id resolves when the transaction
        // runs.
        binding.llContainer.addView(container)
        getParentFragmentManager()
            .beginTransaction()
            .add(container.id, fragmentWebview, "someTag1")
            .commit()
    }

    fun isHeaderEnabled(): Boolean {
        // A missing flag means the header is enabled; 1 defers to the activity; any other value
        // disables it.
        return if (defaultData.theme?.dashboard_screen?.is_enable_header != null) {
            if (defaultData.theme?.dashboard_screen?.is_enable_header == 1) {
                (requireActivity() as HomeActivity).isHeaderShown()
            } else false
        } else true
    }

    override fun onSearchQuery(queryString: String) = Unit


    fun refreshContent() {
        k2_2.V(binding.llSocialIcons)
        // Only the offline branch clears the swipe refresh indicator here.
        if (PriceFormatter.isNetworkAvailable(requireContext())) {
            binding.shimmerViewContainer.a()
            k2_2.y0(binding.shimmerViewContainer)
            k2_2.V(binding.ivTimeout)
            k2_2.y0(binding.llContainer)
            binding.shimmerViewContainer.a()
            viewModel.getAsyncDashboard(
                defaultData.api_version_info?.api_ams_wc_get_async_dashboard?.apiUrl!!
            )
        } else {
            k2_2.y0(binding.ivTimeout)
            binding.ivTimeout.setImageResource(R.drawable.img_no_internet)
            k2_2.V(binding.llContainer)
            k2_2.V(binding.shimmerViewContainer)
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }


}
