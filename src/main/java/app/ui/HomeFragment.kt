package app.ui

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.ui.platform.u2_2
import androidx.fragment.app.activityViewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.network.api.ApiService
import app.network.api.PreferenceCache
import app.repository.HomeRepository
import app.ui.adapters.BlogPagerAdapter
import app.viewmodel.HomeViewModel
import app.viewmodel.ProductDetailViewModel
import app.base.BaseFragment
import app.base.ItemAdapter
import com.appmysite.baselibrary.composeview.AmsComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.DashboardDataItem
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.cart.CartProductItem
import com.peldeno.app220990.network.models.defaultData.DefaultData
import databinding.FragmentDashboardBinding
import app.network.ServiceLocator
import titlebar.TitleBarListener
import app.utils.PriceFormatter

class HomeFragment : BaseFragment<HomeViewModel, FragmentDashboardBinding, HomeRepository>(),
    TitleBarListener, View.OnClickListener {

    private lateinit var defaultData: DefaultData
    private var cartAdapter: ItemAdapter<CartProductItem>? = null

    private var blogAdapter: ItemAdapter<Value>? = null

    private var layoutParent: RelativeLayout? = null
    private var cartLayoutParent: RelativeLayout? = null
    private var featuredEnabled: Boolean = false
    private var isProductSearch: Boolean = false
    private val viewModel: ProductDetailViewModel by activityViewModels()

    private var currencyCode: String = ""

    private companion object {

        @SuppressLint("SetTextI18n")
        private fun HomeFragment.applyDiscountBadge(value: Value, cvDiscount: CardView, tvDiscount: TextView) {

            val isOnSale = value.on_sale == true

            // A null on_sale counts as not on sale. Because of the short-circuit, the badge
            // setting is only read for items on sale, and for those the whole theme settings path
            // must be present or the `!!` throws.
            if (!isOnSale || defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!! != 1) {
                cvDiscount.visibility = View.GONE
                return
            }

            cvDiscount.visibility = View.VISIBLE

            // The triple holds the text in first, the background color in second and the text
            // color in third. Each line below calls the formatter again rather than reusing one
            // result.
            val discountTextColor = PriceFormatter.getDiscountTextAndBackground(value, defaultData).third
            val discountText = PriceFormatter.getDiscountTextAndBackground(value, defaultData).first
            val discountBackgroundColor = PriceFormatter.getDiscountTextAndBackground(value, defaultData).second
            cvDiscount.background.setTint(Color.parseColor(discountBackgroundColor))
            // When percentage display is on, only the "%" sign is shown and the computed discount
            // text is ignored.
            if (defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!! == 1) {
                tvDiscount.text = "%"
                if (discountTextColor.isNotEmpty()) tvDiscount.setTextColor(Color.parseColor(discountTextColor))
            } else {
                // The emptiness check runs first so that toInt never sees an empty string. For
                // example, "25" shows "25%", while "0" falls through to a bare "%". Text that is
                // not an integer throws NumberFormatException.
                if (discountText.isNotEmpty() && discountText.toInt() != 0) {
                    tvDiscount.setTextColor(Color.parseColor(discountTextColor))
                    tvDiscount.text = "$discountText%"
                } else {
                    tvDiscount.text = "%"
                    if (discountTextColor.isNotEmpty()) tvDiscount.setTextColor(Color.parseColor(discountTextColor))
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDashboardBinding {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // Each required child is looked up in turn; the first one missing is reported by its id
        var id = R.id.ams_title_bar
        do {
            val amsTitleBar = u2_2.z(view, R.id.ams_title_bar) as AMSTitleBar? ?: break
            id = R.id.iv_facebook
            val ivFacebook = u2_2.z(view, R.id.iv_facebook) as ImageView? ?: break
            id = R.id.iv_google
            val ivGoogle = u2_2.z(view, R.id.iv_google) as ImageView? ?: break
            id = R.id.iv_instagram
            val ivInstagram = u2_2.z(view, R.id.iv_instagram) as ImageView? ?: break
            id = R.id.iv_linkedin
            val ivLinkedin = u2_2.z(view, R.id.iv_linkedin) as ImageView? ?: break
            id = R.id.iv_pinterest
            val ivPinterest = u2_2.z(view, R.id.iv_pinterest) as ImageView? ?: break
            id = R.id.iv_timeout
            val ivTimeout = u2_2.z(view, R.id.iv_timeout) as ImageView? ?: break
            id = R.id.iv_tumblr
            val ivTumblr = u2_2.z(view, R.id.iv_tumblr) as ImageView? ?: break
            id = R.id.iv_twitter
            val ivTwitter = u2_2.z(view, R.id.iv_twitter) as ImageView? ?: break
            id = R.id.iv_youtube
            val ivYoutube = u2_2.z(view, R.id.iv_youtube) as ImageView? ?: break
            id = R.id.ll_ad_bottom
            val llAdBottom = u2_2.z(view, R.id.ll_ad_bottom) as LinearLayout? ?: break
            id = R.id.ll_ad_top
            val llAdTop = u2_2.z(view, R.id.ll_ad_top) as LinearLayout? ?: break
            id = R.id.ll_container
            val llContainer = u2_2.z(view, R.id.ll_container) as LinearLayout? ?: break
            id = R.id.ll_social_icons
            val llSocialIcons = u2_2.z(view, R.id.ll_social_icons) as LinearLayout? ?: break
            id = R.id.progress_bar
            // The progress bar must exist for the binding to be built, even though it is not
            // passed to it.
            u2_2.z(view, R.id.progress_bar) as ProgressBar? ?: break
            id = R.id.shimmer_view_container
            val shimmerViewContainer = u2_2.z(view, R.id.shimmer_view_container) as ShimmerFrameLayout? ?: break
            id = R.id.swipe_refresh
            val swipeRefresh = u2_2.z(view, R.id.swipe_refresh) as SwipeRefreshLayout? ?: break
            return FragmentDashboardBinding(
                view as RelativeLayout, amsTitleBar,
                ivFacebook, ivGoogle, ivInstagram, ivLinkedin, ivPinterest,
                ivTimeout, ivTumblr, ivTwitter, ivYoutube, llAdBottom,
                llAdTop, llContainer, llSocialIcons, shimmerViewContainer,
                swipeRefresh
            )
        } while (false)
        // This is reached only by a break, so id still holds the first lookup that came back null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getViewModelClass() = HomeViewModel::class.java

    override fun createRepository() =
        HomeRepository(ServiceLocator.create(remoteDataSource) as ApiService)


    /**
     * Inflates a blog banner section into the Home screen.
     *
     * This method creates (via [inflateSection]) a section row containing a horizontally
     * scrolling [ViewPager2] of blog post cards and a page indicator [TabLayout].
     *
     * Key behaviors:
     * - The section is hidden when it has no posts.
     * - Background resolution prefers [DashboardDataItem.Style.section_bg_color_object]
     *   with a fallback to [DashboardDataItem.Style.section_bg_color].
     * - Heading text color resolves from its style color object when present, otherwise uses
     *   [DashboardDataItem.Style.section_heading_color]; the "More info" icon tint works the same way
     *   with [DashboardDataItem.Style.section_button_text_color].
     * - "More info" button fill uses [DashboardDataItem.Style.section_button_color_object] when present,
     *   otherwise falls back to [DashboardDataItem.Style.section_button_color].
     * - The carousel adapter is initialized with [BlogPagerAdapter]; clicking a post opens either:
     *   - a post details screen when WebView is disabled, or
     *   - a WebView in [WebViewFragment2] when WebView is enabled.
     * - [TabLayoutMediator] links the indicator with the post carousel.
     *
     * @param item The dashboard section data that contains the list of posts and style configuration.
     */
    private fun bindBlogBanner(item: DashboardDataItem) {
        val view = inflateSection(R.layout.layout_blog_banner)

        val rlParent = view.findViewById<RelativeLayout>(R.id.rl_parent)
        val acvBackground = view.findViewById<AmsComposeView>(R.id.acv_blog_banner_background)
        val tvHeaderLabel = view.findViewById<TextView>(R.id.tv_header_label)
        val cvMoreInfo = view.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = view.findViewById<ImageView>(R.id.iv_more_info)
        val viewPager = view.findViewById<ViewPager2>(R.id.view_pager)
        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)

        // Hiding the section does not stop the binding below, so styles and the adapter are still
        // applied to the hidden row.
        if (item.value.isNullOrEmpty()) rlParent.visibility = View.GONE

        // When the color object is present, the plain section_bg_color is never used. The apply
        // block returns the view, so the fallback runs only when the object itself is null.
        item.style.section_bg_color_object?.let {
            acvBackground.apply {
                val appData = u2_2.L(it.app_data)
                setPaintDataInCompose(appData)
            }
        } ?: item.style.section_bg_color?.let {
            // An empty color string is skipped because Color.parseColor rejects it.
            if (it.isNotEmpty()) rlParent.setBackgroundColor(Color.parseColor(it))
        }

        tvHeaderLabel.text = Html.fromHtml(item.label ?: "", 0).toString()

        // If colors is empty, the if still yields Unit, so the fallback is skipped and the label
        // keeps its layout color. The fallback only runs when the object or its app_data is null.
        item.style.section_heading_color_object?.app_data?.let {
            if (!it.colors.isNullOrEmpty())
                tvHeaderLabel.setTextColor(Color.parseColor(it.colors.elementAt(0).hex ?: "#000000"))
        } ?: tvHeaderLabel.setTextColor(Color.parseColor(item.style.section_heading_color))

        // As with the heading, an empty colors list leaves the icon tint unchanged instead of
        // using section_button_text_color.
        item.style.section_button_text_color_object?.app_data?.let {
            if (!it.colors.isNullOrEmpty()) {
                ivMoreInfo.imageTintList =
                    ColorStateList.valueOf(Color.parseColor(it.colors.elementAt(0).hex ?: "#000000"))
            }
        } ?: run {
            ivMoreInfo.imageTintList = ColorStateList.valueOf(
                Color.parseColor(item.style.section_button_text_color)
            )
        }

        // A missing hex on the first color, or a missing section_button_color, falls back to
        // white.
        item.style.section_button_color_object?.app_data?.let {
            if (!it.colors.isNullOrEmpty())
                cvMoreInfo.setCardBackgroundColor(Color.parseColor(it.colors.elementAt(0).hex ?: "#FFFFFF"))
        } ?: cvMoreInfo.setCardBackgroundColor(
            Color.parseColor(item.style.section_button_color ?: "#FFFFFF")
        )

        // A null post list becomes an empty adapter, so the pager still gets an adapter.
        viewPager.adapter = BlogPagerAdapter(item.value ?: arrayListOf()) { value ->
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            if (PreferenceCache.isWebViewInterfaceEnabled(defaultData)) {
                //  If webView enabled -> load the blog URL in WebView
                val fragment = WebViewFragment2().apply {
                    arguments = Bundle().apply {
                        // The WebView screen receives only the post link, under "url".
                        putString("url", value.link)
                    }
                }
                openFragment(fragment)
            } else {
                val bundle = Bundle().apply {
                    // The id is passed as a string, together with the rendered title and a flag
                    // marking the post origin.
                    putString("postId", value.id.toString())
                    putString("postTitle", value.title.rendered)
                    putBoolean("fromPost", true)
                }
                openFragment(BlogPostDetailFragment().apply { arguments = bundle })
            }
        }

        // View.post queues this runnable until after the current layout pass, so both the
        // background and the parent have been measured when it runs.
        viewPager.post(
            SectionPostLayoutRunnable(
                view = acvBackground,
                parentView = rlParent,
                0
            )
        )
        // The tab configuration lambda is empty, so the tabs carry no text and act only as a page
        // indicator.
        TabLayoutMediator(tabLayout, viewPager) { _, _ -> }.a()
        cvMoreInfo.setOnClickListener { onClick(it) }
        // Each section is followed by a separator view.
        addSeparatorView()
    }

}
