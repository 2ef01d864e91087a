package app.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.j_2
import androidx.cardview.widget.CardView
import androidx.compose.ui.platform.J
import androidx.fragment.app.activityViewModels
import com.appmysite.baselibrary.composeview.AmsComposeView
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.DashboardData
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.cart.CartProductItem
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.ui.activities.HomeActivity
import app.viewmodel.ProductDetailViewModel
import app.base.BaseFragment
import app.base.ItemAdapter
import app.databinding.FragmentDashboardBinding
import app.listeners.TitleBarListener
import app.utils.PriceFormatter

class HomeFragment : BaseFragment(), TitleBarListener, View.OnClickListener{

    val viewModel: ProductDetailViewModel by activityViewModels()
    var currencyCode = ""
    var featuredEnabled: Boolean = false

    var blogAdapter: ItemAdapter<Value>? = null
    var cartAdapter: ItemAdapter<CartProductItem>? = null
    lateinit var defaultData: DefaultData

    /**
     * Sorts the enabled dashboard items, adds a section for each of them
     * and sets the visibility of the social icons.
     */
    fun renderDashboardItems(navData: DashboardData) {
        // Filter and sort dashboard items
        val visibleItems = navData.filter { it.enable == 1 }
        val dashboardItems = visibleItems.sortedWith(DashboardPositionComparator())

        if (dashboardItems.isNotEmpty()) {
            if (
                (dashboardItems.size == 1 && dashboardItems.first().style.view_type == "web_view") ||
                (dashboardItems.size == 2 &&
                        dashboardItems.first().style.view_type == "home_header" &&
                        dashboardItems[1].style.view_type == "web_view")
            ) {
                // A lone web view section is shown through HomeActivity instead of the sections
                val item = dashboardItems[dashboardItems.size - 1]
                if (item.style.view_type == "web_view" && !item.value.isNullOrEmpty()) {
                    val webFragment = WebViewFragment2().apply {
                        arguments = Bundle().apply {
                            putString("url", item.value!![0].target_url)
                            putBoolean("fromBottom", true)
                            putBoolean("disable_home_header", this@HomeFragment.isHeaderEnabled())
                            putBoolean("fromBottom", true)
                        }
                    }
                    (requireActivity() as HomeActivity).apply {
                        isBottomSheetFragment = true
                        fragmentInBottomSheet = webFragment

                        updateHeaderViews(this@HomeFragment)
                        showFragmentInBottomSheet(webFragment, true)
                    }
                }
            } else {
                dashboardItems.forEach { dashboardItem ->

                    when (dashboardItem.style.view_type) {
                        "banner" -> {
                            if (k2_2.c0(dashboardItem.enable)) {
                                val bannerView =
                                    inflateSection(R.layout.layout_banner)
                                val llBanner = bannerView.findViewById<RelativeLayout>(R.id.ll_banner)
                                val ivBanner = bannerView.findViewById<ImageView>(R.id.iv_banner)
                                val tvBanner = bannerView.findViewById<TextView>(R.id.tv_banner)
                                val composeView =
                                    bannerView.findViewById<AmsComposeView>(R.id.ams_compose_view)

                                composeView.post(j_2(21, composeView))

                                if (k2_2.W(dashboardItem.value)) {
                                    k2_2.y0(ivBanner)
                                    k2_2.f0(ivBanner, dashboardItem.value!![0].image_src)
                                } else {
                                    val solidColorObject =
                                        dashboardItem.style.main_banner_solid_color_object

                                    if (solidColorObject?.app_data != null) {
                                        composeView.a(
                                            solidColorObject.app_data.J()
                                        )

                                    } else {
                                        val color =
                                            dashboardItem.style.main_banner_solid_color
                                        if (!color.isNullOrEmpty()) {
                                            llBanner.setBackgroundColor(Color.parseColor(color))
                                        }

                                    }
                                }


                                val fontColorObject =
                                    dashboardItem.style.main_banner_font_color_object

                                if (fontColorObject?.app_data != null) {

                                    if (k2_2.W(fontColorObject.app_data.colors)) {
                                        tvBanner.setTextColor(
                                            ColorStateList.valueOf(
                                                Color.parseColor(
                                                    fontColorObject.app_data.colors[0].hex ?: "#000000"
                                                )
                                            )
                                        )
                                    }
                                } else {
                                    val fontColor = dashboardItem.style.main_banner_font_color
                                    if (!fontColor.isNullOrEmpty()) {
                                        tvBanner.setTextColor(Color.parseColor(fontColor))
                                    }

                                }


                                tvBanner.text = dashboardItem.style.main_banner_text


                                if (dashboardItem.style.main_banner_font_size.length > 0) {
                                    tvBanner.textSize =
                                        (dashboardItem.style.main_banner_font_size.replace(
                                            "px",
                                            ""
                                        ).toDouble() * 1.4).toFloat()
                                }

                                try {
                                    val fontName = dashboardItem.style.main_banner_font_name

                                    if (!fontName.isNullOrEmpty()) {
                                        val tf = Typeface.createFromAsset(
                                            requireContext().assets, "fonts/$fontName.ttf"
                                        )

                                        tvBanner.typeface = tf
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }


                                val alignType =
                                    defaultData.theme?.dashboard_screen?.main_banner_text_align

                                alignType?.let {
                                    if (it == "flex-start") {
                                        tvBanner.gravity = Gravity.START
                                    } else if (alignType == "flex-end") {
                                        tvBanner.gravity = Gravity.END
                                    } else {
                                        tvBanner.gravity = Gravity.CENTER_HORIZONTAL
                                    }
                                }

                            }
                        }
                        "prod_1_2" -> {
                            if (k2_2.c0(dashboardItem.enable)) {
                                val productGridView =
                                    inflateSection(R.layout.layout_home_new_products)
                                val rlParent =
                                    productGridView.findViewById<RelativeLayout>(R.id.rl_parent)
                                val cvMoreInfoFirst =
                                    productGridView.findViewById<CardView>(R.id.cv_more_info)
                                val tvHeaderLabel =
                                    productGridView.findViewById<TextView>(R.id.tv_header_label)
                                val imgNewFirst =
                                    productGridView.findViewById<ImageView>(R.id.img_new_product_main)
                                val tvQuantity =
                                    productGridView.findViewById<TextView>(R.id.tv_quantity)
                                val tvProductTitle =
                                    productGridView.findViewById<TextView>(R.id.tv_product_title)
                                val rbFirstProduct =
                                    productGridView.findViewById<RatingBar>(R.id.rb_first_product)
                                val tvReviewCountFirst =
                                    productGridView.findViewById<TextView>(R.id.tv_review_count_first)
                                val tvFirstProductPrice =
                                    productGridView.findViewById<TextView>(R.id.tv_first_product_price)
                                val cvFirstProduct =
                                    productGridView.findViewById<RelativeLayout>(R.id.rl_first_product)

                                val imgNewSecondProduct =
                                    productGridView.findViewById<ImageView>(R.id.img_second_product)
                                val tvQuantitySecond =
                                    productGridView.findViewById<TextView>(R.id.tv_quantity_second)
                                val tvSecondProductTitle =
                                    productGridView.findViewById<TextView>(R.id.tv_second_product_title)
                                val rbSecondProduct =
                                    productGridView.findViewById<RatingBar>(R.id.rb_second_product)
                                val rbReviewCount =
                                    productGridView.findViewById<TextView>(R.id.tv_review_count)
                                val tvSecondPrice =
                                    productGridView.findViewById<TextView>(R.id.tv_second_price)
                                val cvSecondProduct =
                                    productGridView.findViewById<RelativeLayout>(R.id.rl_second_product)

                                val imgNewThirdProduct =
                                    productGridView.findViewById<ImageView>(R.id.img_third_product)
                                val tvQuantityThird =
                                    productGridView.findViewById<TextView>(R.id.tv_quantity_third)
                                val tvThirdProductTitle =
                                    productGridView.findViewById<TextView>(R.id.tv_third_product_title)
                                val rbThirdProduct =
                                    productGridView.findViewById<RatingBar>(R.id.rb_third_product)
                                val rbReviewCountThird =
                                    productGridView.findViewById<TextView>(R.id.tv_review_count_third)
                                val tvThirdPrice =
                                    productGridView.findViewById<TextView>(R.id.tv_third_price)
                                val cvThirdProduct =
                                    productGridView.findViewById<RelativeLayout>(R.id.rl_third_product)

                                tvHeaderLabel.text = k2_2.m(dashboardItem.label)
                                k2_2.L0(rlParent, !dashboardItem.value.isNullOrEmpty())

                                if (k2_2.W(dashboardItem.value)) {

                                    if (featuredEnabled) {
                                        rbFirstProduct.setRating(
                                            k2_2.q(dashboardItem.value!![0].average_rating)
                                        )
                                        tvReviewCountFirst.text =
                                            "(${dashboardItem.value!![0].rating_count})"
                                    }


                                    val quantity =
                                        PriceFormatter.stockStatus(requireContext(),dashboardItem.value!![0],currencyCode)

                                    if (!quantity.first.isNullOrEmpty()) {
                                        tvQuantity.text = quantity.first
                                        if (quantity.second) {
                                            tvQuantity.setTextColor(
                                                requireContext().getColor(
                                                    R.color.in_stock
                                                )
                                            )
                                        } else {
                                            tvQuantity.setTextColor(
                                                requireContext().getColor(
                                                    R.color.out_of_stock
                                                )
                                            )
                                        }
                                    }

                                    dashboardItem.value!![0].images?.let {
                                        if (!it.isNullOrEmpty()){
                                            if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1) {
                                                k2_2.f0(imgNewFirst, it[0].src)
                                            } else {

                                                k2_2.f0(imgNewFirst, it[0].medium)
                                            }
                                        }
                                    }

                                    tvProductTitle.text = dashboardItem.value!![0].name


                                    val firstPrices = PriceFormatter.getPrices(dashboardItem.value!![0], defaultData)
                                    val firstRegularPrice = PriceFormatter.formatPrice(requireContext(), firstPrices.first)
                                    tvFirstProductPrice.text = Html.fromHtml(
                                        "<s><font color=#a1a1a1>" + firstRegularPrice + "</font>" + "</s> " + "<font color=#333333>" + PriceFormatter.formatPrice(
                                            requireContext(),
                                            firstPrices.second
                                        ) + "</font>",
                                        Html.FROM_HTML_MODE_COMPACT
                                    )

                                    if (dashboardItem.value!!.size > 2) {
                                        if (featuredEnabled) {
                                            rbSecondProduct.setRating(
                                                k2_2.q(dashboardItem.value!![1].average_rating)
                                            )
                                            rbReviewCount.text =
                                                "(${dashboardItem.value!![1].rating_count})"
                                        }
                                        val quantitySecond = PriceFormatter.stockStatus(requireContext(),dashboardItem.value!![1],currencyCode)

                                        if (!quantitySecond.first.isNullOrEmpty()) {
                                            tvQuantitySecond.text = quantitySecond.first
                                            if (quantitySecond.second) {
                                                tvQuantitySecond.setTextColor(
                                                    requireContext().getColor(
                                                        R.color.in_stock
                                                    )
                                                )
                                            } else {
                                                tvQuantitySecond.setTextColor(
                                                    requireContext().getColor(
                                                        R.color.out_of_stock
                                                    )
                                                )
                                            }
                                        }
                                        dashboardItem.value!![1].images?.let {
                                            if (!it.isNullOrEmpty()){
                                                if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1) {
                                                    k2_2.f0(imgNewSecondProduct, it[0].src)
                                                } else {

                                                    k2_2.f0(imgNewSecondProduct, it[0].medium)
                                                }
                                            }
                                        }

                                        tvSecondProductTitle.text =
                                            dashboardItem.value!![1].name

                                    }

                                    if (dashboardItem.value!!.size > 1) {
                                        val secondPrices = PriceFormatter.getPrices(dashboardItem.value!![1], defaultData)
                                        val secondRegularPrice = PriceFormatter.formatPrice(requireContext(), secondPrices.first)
                                        tvSecondPrice.text =
                                            Html.fromHtml("<s><font color=#a1a1a1" + ">" + secondRegularPrice + "</font>" + "</s> " + "<font color=#333333>" + PriceFormatter.formatPrice(
                                                requireContext(),
                                                secondPrices.second
                                            ) + "</font>", Html.FROM_HTML_MODE_COMPACT)
                                    }

                                    if (dashboardItem.value!!.size > 3) {
                                        if (featuredEnabled) {
                                            rbThirdProduct.setRating(
                                                k2_2.q(dashboardItem.value!![2].average_rating)
                                            )
                                            rbReviewCountThird.text =
                                                "(${dashboardItem.value!![2].rating_count})"

                                        }
                                        val quantityThird = PriceFormatter.stockStatus(requireContext(),dashboardItem.value!![2],currencyCode)


                                        if (!quantityThird.first.isNullOrEmpty()) {
                                            tvQuantityThird.text = quantityThird.first
                                            if (quantityThird.second) {
                                                tvQuantityThird.setTextColor(
                                                    requireContext().getColor(
                                                        R.color.in_stock
                                                    )
                                                )
                                            } else {
                                                tvQuantityThird.setTextColor(
                                                    requireContext().getColor(
                                                        R.color.out_of_stock
                                                    )
                                                )
                                            }
                                        }
                                        dashboardItem.value!![2].images?.let {
                                            if (!it.isNullOrEmpty()){
                                                if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1) {
                                                    k2_2.f0(imgNewThirdProduct, it[0].src)
                                                } else {

                                                    k2_2.f0(imgNewThirdProduct, it[0].medium)
                                                }
                                            }
                                        }

                                        tvThirdProductTitle.text =
                                            dashboardItem.value!![2].name


                                        val thirdPrices = PriceFormatter.getPrices(dashboardItem.value!![2], defaultData)
                                        val thirdRegularPrice = PriceFormatter.formatPrice(requireContext(), thirdPrices.first)
                                        tvThirdPrice.text =
                                            Html.fromHtml("<s><font color=#a1a1a1" + ">" + thirdRegularPrice + "</font>" + "</s> " + "<font color=#333333>" + PriceFormatter.formatPrice(
                                                requireContext(),
                                                thirdPrices.second
                                            ) + "</font>", Html.FROM_HTML_MODE_COMPACT)


                                    }
                                }

                                if (!dashboardItem.value.isNullOrEmpty()) {
                                    cvFirstProduct.setOnClickListener(
                                        SectionMoreClickListener(
                                            this,
                                            dashboardItem,
                                            0
                                        )
                                    )
                                    cvSecondProduct.setOnClickListener(
                                        DashboardClickListener(
                                            this,
                                            dashboardItem,
                                            1
                                        )
                                    )
                                    cvThirdProduct.setOnClickListener(
                                        BlogCategoryClickListener(
                                            this,
                                            dashboardItem,
                                            1
                                        )
                                    )
                                }

                                cvMoreInfoFirst.setOnClickListener(
                                    SectionMoreClickListener(
                                        this,
                                        dashboardItem,
                                        1
                                    )
                                )

                            }
                        }
                        "prod_1xn" -> {
                            if (dashboardItem.enable == 1 && dashboardItem.item_type.equals(
                                    "recently_viewed_products", true
                                )
                            ) {
                                showRecentProducts(dashboardItem)
                            }else if( dashboardItem.item_type.equals(
                                    "cart", true
                                )){
                                bindRecentProductsSection(dashboardItem)
                            }
                        }
                        "prod_2x2" -> {
                            if (dashboardItem.enable == 1) {
                                addSaleProductsSection(dashboardItem)
                            }

                        }
                        "prod_4x1" -> {

                            if (dashboardItem.enable == 1) {
                                addFeaturedProducts(dashboardItem)
                            }
                        }
                        "web_view" -> {
                            if (dashboardItem.enable == 1) {
                                addNestedWebView(dashboardItem)
                            }

                        }
                        "blog_1xn" -> {
                            if (dashboardItem.enable == 1) {
                                showRecentBlogs(dashboardItem)
                            }
                        }
                        "blog_2x2" -> {
                            if (dashboardItem.enable == 1) {
                                populatePopularBlogs(dashboardItem)
                            }
                        }
                        "cate_2xn" -> {
                            if (dashboardItem.enable == 1) {
                                populateProductCategories(dashboardItem)
                            }
                        }
                        "blog_cat_2x2" -> {
                            if (dashboardItem.enable == 1) {
                                bindBlogCategoriesSection(dashboardItem)
                            }
                        }
                        "page_nx1" -> {
                            if (dashboardItem.enable == 1) {
                                addHomePages(dashboardItem)
                            }
                        }
                        "blog_banner" -> {
                            if (dashboardItem.enable == 1) {
                                bindBlogBanner(dashboardItem)
                            }
                        }
                    }
                }
            }

        }

        // Each social icon is shown only when its link is set; the row is hidden when no icon is visible
        defaultData.theme?.app_settings?.app_social_links?.let { appsSocialLinks ->
            val binding = binding as FragmentDashboardBinding
            val llSocialIcons = binding.llSocialIcons
            val icons = listOf(
                binding.ivFacebook, binding.ivGoogle, binding.ivLinkedin,
                binding.ivInstagram, binding.ivTwitter, binding.ivPinterest,
                binding.ivYoutube, binding.ivTumblr
            )

            k2_2.L0(binding.ivFacebook, !appsSocialLinks.facebook.isNullOrEmpty())
            k2_2.L0(binding.ivGoogle, !appsSocialLinks.google.isNullOrEmpty())
            k2_2.L0(binding.ivLinkedin, !appsSocialLinks.linkedin.isNullOrEmpty())
            k2_2.L0(binding.ivInstagram, !appsSocialLinks.instagram.isNullOrEmpty())
            k2_2.L0(binding.ivTwitter, !appsSocialLinks.twitter.isNullOrEmpty())
            k2_2.L0(binding.ivPinterest, !appsSocialLinks.pintrest.isNullOrEmpty())
            k2_2.L0(binding.ivYoutube, !appsSocialLinks.youtube.isNullOrEmpty())
            k2_2.L0(binding.ivTumblr, !appsSocialLinks.tumblr.isNullOrEmpty())

            val hasVisibleIcon = icons.any { it.visibility == View.VISIBLE }
            if (hasVisibleIcon) {
                llSocialIcons.setVisibility(View.VISIBLE)
            } else {
                llSocialIcons.setVisibility(View.GONE)
            }
        } ?: run {
            val binding = binding as FragmentDashboardBinding
            val llSocialIcons = binding.llSocialIcons
            llSocialIcons.setVisibility(View.GONE)
        }

    }

}
