/*
 * Builds the home screen from server-configured dashboard sections and wires up its title bar,
 * social icons, cart badge and ads. onViewCreated loads the cached defaultData and settings. It
 * then either renders the cached dashboard or calls refreshContent, whose result reaches the
 * dashboardState observer, which caches it and calls renderDashboardItems. That method sorts the
 * enabled items and sends each view_type to a builder that appends its views to llContainer
 * through inflateSection, styles them, binds an adapter and ends with addSeparatorView.
 * defaultData must be set before any builder runs, and the cart and recently viewed adapters are
 * kept so LiveData observers can refresh those rows later.
 */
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
import com.peldeno.app220990.databinding.FragmentDashboardBinding
import app.network.ServiceLocator
import com.appmysite.baselibrary.titlebar.TitleBarListener
import android.app.Application
import android.app.ActionBar
import android.graphics.Typeface
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.RatingBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ActionClickListener
import app.clicks2.ClickHandler
import app.clicks2.MultiClickListener
import app.network.api.NetworkResult
import app.ui.adapters.BlogCategoryAdapter
import app.ui.adapters.PagesAdapter
import app.ui.adapters.PopularBlogsAdapter
import app.ui.adapters.ProductCategoriesAdapter
import app.ui.adapters.RecentBlogAdapter
import app.utils.AdLoader
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.network.models.asyncDashboard.DashboardData
import com.peldeno.app220990.network.models.settings.SettingsData
import app.viewmodel.getAsyncDashboard
import com.peldeno.app220990.ui.activities.HomeActivity
import fragments.CartFragment
import sidemenu.ClickDispatcher
import app.utils.PriceFormatter

/**
 * Gives BaseFragment its view model class, binding and repository through getViewModelClass,
 * createBinding and createRepository. As TitleBarListener it answers the title bar's left and
 * right buttons. As View.OnClickListener it receives taps on the eight social icons registered in
 * onViewCreated.
 */
class HomeFragment : BaseFragment<HomeViewModel, FragmentDashboardBinding, HomeRepository>(),
    TitleBarListener, View.OnClickListener {

    /**
     * Assigned from PreferenceCache.getDefaultData at the start of onViewCreated. It is read by
     * the section builders, applyDiscountBadge, isHeaderEnabled, openProduct and onClick; reading
     * it before that assignment throws UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    /**
     * Assigned only when a prod_1xn item with item_type "cart" reaches bindRecentProductsSection,
     * so the errorLive observer checks isInitialized before swapping in the current cart products.
     */
    lateinit var cartAdapter: ItemAdapter<CartProductItem>

    /**
     * Assigned by showRecentProducts; the loadingLive observer in onViewCreated replaces its items
     * with the stored recently viewed products only after checking isInitialized.
     */
    lateinit var recentProductsAdapter: ItemAdapter<Value>

    /**
     * Root of the recently viewed row, assigned in showRecentProducts; the loadingLive observer
     * makes it visible again once the stored list is non-empty and hides it when the list is
     * empty.
     */
    lateinit var mRecentlyAddedProductLayoutParent: RelativeLayout
    /**
     * Root of the cart row, assigned in bindRecentProductsSection, which hides it for an empty
     * cart; the errorLive observer later toggles it from the refreshed cart size.
     */
    lateinit var cartLayoutParent: RelativeLayout
    /**
     * Set in onViewCreated to true only when the woocommerce_enable_reviews setting equals "yes",
     * and stays false when that setting is missing. The product builders pass it with their rating
     * views to k2_2.L0, and the prod_1_2 layout fills ratings and review counts only while it is
     * true.
     */
    var featuredEnabled: Boolean = false
    /**
     * Set true in onViewCreated when product search is enabled, which keeps the posts-search
     * button from being added a second time. onRightButtonClick recomputes it from
     * show_product_search_bool and uses it to choose between the search_product and search_post
     * flags.
     */
    @JvmField
    var isProductSearch: Boolean = false
    // Its events refresh the recently viewed row, the cart row and the cart badge.
    private val productViewModel: ProductDetailViewModel by activityViewModels()

    /**
     * Holds the value of the woocommerce_stock_format setting read in onViewCreated and stays
     * empty when that setting is absent; every PriceFormatter.stockStatus call in this class
     * receives it as its third argument.
     */
    private var currencyCode: String = ""

    /**
     * applyDiscountBadge is declared here as an extension on HomeFragment, so it can read the
     * instance's defaultData; every ItemAdapter binder in this class calls it for its discount
     * badge.
     */
    private companion object {
        const val DEFAULT_INT = 0

        /**
         * Shows or hides a product's discount badge. The badge stays hidden unless the product is
         * on sale and enable_discount_badge is 1. Otherwise
         * PriceFormatter.getDiscountTextAndBackground gives a triple of discount text, background
         * color and text color. With show_discount_percentage_bool at 1 the badge reads just "%";
         * otherwise a non-zero number is shown with a percent sign. Example: text "25" shows
         * "25%", while "0" or "" falls back to "%". The text color is applied only when the third
         * element is non-empty.
         */
        @SuppressLint("SetTextI18n")
        private fun HomeFragment.applyDiscountBadge(value: Value, cvDiscount: CardView, tvDiscount: TextView) {

            val isOnSale = value.on_sale == true

            // Returning here means the tint and every Color.parseColor call below run only for a
            // badge that is actually shown.
            if (!isOnSale || defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!! != 1) {
                cvDiscount.visibility = View.GONE
                return
            }

            cvDiscount.visibility = View.VISIBLE

            // All three calls receive the same arguments, and each keeps one element of the
            // returned triple: third is the text color, first the discount number and second the
            // background color.
            val discountTextColor = PriceFormatter.getDiscountTextAndBackground(value, defaultData).third
            val discountText = PriceFormatter.getDiscountTextAndBackground(value, defaultData).first
            val discountBackgroundColor = PriceFormatter.getDiscountTextAndBackground(value, defaultData).second
            // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a set of color names, and throws
            // IllegalArgumentException for anything else, so the background element must be one of
            // those forms.
            cvDiscount.background.setTint(Color.parseColor(discountBackgroundColor))
            if (defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!! == 1) {
                tvDiscount.text = "%"
                if (discountTextColor.isNotEmpty()) tvDiscount.setTextColor(Color.parseColor(discountTextColor))
            } else {
                // The discount text must parse as a whole number for toInt. A value of "0" takes
                // the else branch, so a zero discount never shows as "0%".
                if (discountText.isNotEmpty() && discountText.toInt() != 0) {
                    if (discountTextColor.isNotEmpty())
                        tvDiscount.setTextColor(Color.parseColor(discountTextColor))
                    tvDiscount.text = "$discountText%"
                } else {
                    tvDiscount.text = "%"
                    if (discountTextColor.isNotEmpty()) tvDiscount.setTextColor(Color.parseColor(discountTextColor))
                }
            }
        }
    }

    /**
     * Inflates fragment_home and builds FragmentDashboardBinding by hand from its required
     * children. All children are checked before the binding is created, so a layout missing any
     * one of them fails at once with a named error instead of later at first use.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDashboardBinding {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // Each required child is looked up in turn; the first one missing is reported by its id
        var id = R.id.ams_title_bar
        // The do/while(false) runs once and serves as a breakable block. id is set before each
        // lookup, so when u2_2.z yields null and breaks out, id still names the child that was
        // missing. When all lookups succeed, the return inside the block ends the method.
        do {
            val amsTitleBar = u2_2.z<AMSTitleBar>(view, R.id.ams_title_bar) ?: break
            id = R.id.iv_facebook
            val ivFacebook = u2_2.z<ImageView>(view, R.id.iv_facebook) ?: break
            id = R.id.iv_google
            val ivGoogle = u2_2.z<ImageView>(view, R.id.iv_google) ?: break
            id = R.id.iv_instagram
            val ivInstagram = u2_2.z<ImageView>(view, R.id.iv_instagram) ?: break
            id = R.id.iv_linkedin
            val ivLinkedin = u2_2.z<ImageView>(view, R.id.iv_linkedin) ?: break
            id = R.id.iv_pinterest
            val ivPinterest = u2_2.z<ImageView>(view, R.id.iv_pinterest) ?: break
            id = R.id.iv_timeout
            val ivTimeout = u2_2.z<ImageView>(view, R.id.iv_timeout) ?: break
            id = R.id.iv_tumblr
            val ivTumblr = u2_2.z<ImageView>(view, R.id.iv_tumblr) ?: break
            id = R.id.iv_twitter
            val ivTwitter = u2_2.z<ImageView>(view, R.id.iv_twitter) ?: break
            id = R.id.iv_youtube
            val ivYoutube = u2_2.z<ImageView>(view, R.id.iv_youtube) ?: break
            id = R.id.ll_ad_bottom
            val llAdBottom = u2_2.z<LinearLayout>(view, R.id.ll_ad_bottom) ?: break
            id = R.id.ll_ad_top
            val llAdTop = u2_2.z<LinearLayout>(view, R.id.ll_ad_top) ?: break
            id = R.id.ll_container
            val llContainer = u2_2.z<LinearLayout>(view, R.id.ll_container) ?: break
            id = R.id.ll_social_icons
            val llSocialIcons = u2_2.z<LinearLayout>(view, R.id.ll_social_icons) ?: break
            id = R.id.progress_bar
            // The progress bar is only required to exist; its result is not passed to the binding.
            u2_2.z<ProgressBar>(view, R.id.progress_bar) ?: break
            id = R.id.shimmer_view_container
            val shimmerViewContainer = u2_2.z<ShimmerFrameLayout>(view, R.id.shimmer_view_container) ?: break
            id = R.id.swipe_refresh
            val swipeRefresh = u2_2.z<SwipeRefreshLayout>(view, R.id.swipe_refresh) ?: break
            // Arguments follow the binding constructor's order. The root is cast to
            // RelativeLayout, so a layout with another root type fails here with
            // ClassCastException.
            return FragmentDashboardBinding(
                view as RelativeLayout, amsTitleBar,
                ivFacebook, ivGoogle, ivInstagram, ivLinkedin, ivPinterest,
                ivTimeout, ivTumblr, ivTwitter, ivYoutube, llAdBottom,
                llAdTop, llContainer, llSocialIcons, shimmerViewContainer,
                swipeRefresh
            )
        } while (false)
        // Reached only after a break. getResourceName returns the full "package:id/name" form, so
        // a missing iv_google yields a message ending in ":id/iv_google".
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Names HomeViewModel as the view model type; onViewCreated casts viewModel to it before
     * observing dashboardState.
     */
    override fun getViewModelClass() = HomeViewModel::class.java

    /**
     * Builds the repository over the service that ServiceLocator.create returns for the base
     * class's remoteDataSource; the cast throws ClassCastException if that is not an ApiService.
     */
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
        // The section is appended to llContainer before any styling, so it keeps its place in the
        // dashboard order even when it is hidden below.
        val view = inflateSection(R.layout.layout_blog_banner)

        val rlParent = view.findViewById<RelativeLayout>(R.id.rl_parent)!!
        val acvBackground = view.findViewById<AmsComposeView>(R.id.acv_blog_banner_background)!!
        val tvHeaderLabel = view.findViewById<TextView>(R.id.tv_header_label)!!
        val cvMoreInfo = view.findViewById<CardView>(R.id.cv_more_info)!!
        val ivMoreInfo = view.findViewById<ImageView>(R.id.iv_more_info)!!
        val viewPager = view.findViewById<ViewPager2>(R.id.view_pager)!!
        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)!!

        // Hiding does not end the method: styling, the pager adapter and the separator are still
        // set up for an empty section.
        if (item.value.isNullOrEmpty()) rlParent.visibility = View.GONE

        // The elvis chain takes the string color only when section_bg_color_object is null,
        // because the let block returns Unit, not null, once it has run. An empty string leaves
        // the layout's own background.
        item.style.section_bg_color_object?.let {
            acvBackground.apply {
                val appData = u2_2.L(it.app_data)
                setBackgroundData(appData)
            }
        } ?: item.style.section_bg_color?.let {
            if (it.isNotEmpty()) rlParent.setBackgroundColor(Color.parseColor(it))
        }

        tvHeaderLabel.text = Html.fromHtml(item.label ?: "", 0).toString()

        // The string fallback runs only when the color object or its app_data is null. An app_data
        // with an empty colors list keeps the layout's text color, because the let still returns
        // Unit. A null hex in the first color becomes black.
        item.style.section_heading_color_object?.app_data?.let {
            if (!it.colors.isNullOrEmpty())
                tvHeaderLabel.setTextColor(Color.parseColor(it.colors.elementAt(0).hex ?: "#000000"))
        } ?: tvHeaderLabel.setTextColor(Color.parseColor(item.style.section_heading_color))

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

        // The button fill follows the same rule, with white used when either the first hex or
        // section_button_color is null.
        item.style.section_button_color_object?.app_data?.let {
            if (!it.colors.isNullOrEmpty())
                cvMoreInfo.setCardBackgroundColor(Color.parseColor(it.colors.elementAt(0).hex ?: "#FFFFFF"))
        } ?: cvMoreInfo.setCardBackgroundColor(
            Color.parseColor(item.style.section_button_color ?: "#FFFFFF")
        )

        // A null value list gives the pager an empty list. Each tap first ensures the shared
        // PreferenceCache instance exists, because isWebViewInterfaceEnabled is read next. The
        // detail screen receives postId, postTitle and fromPost, and the web view receives only
        // the post link as "url".
        viewPager.adapter = BlogPagerAdapter(item.value ?: arrayListOf()) { value ->
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            if (PreferenceCache.isWebViewInterfaceEnabled(defaultData)) {
                //  If webView enabled -> load the blog URL in WebView
                val fragment = WebViewFragment2().apply {
                    arguments = Bundle().apply {
                        putString("url", value.link)
                    }
                }
                (requireActivity() as HomeActivity).loadFragment(fragment)
            } else {
                val bundle = Bundle().apply {
                    putString("postId", value.id.toString())
                    putString("postTitle", value.title.rendered)
                    putBoolean("fromPost", true)
                }
                (requireActivity() as HomeActivity).loadFragment(BlogPostDetailFragment().apply { arguments = bundle })
            }
        }

        // View.post queues the runnable on the UI thread, so it runs after this method and the
        // rest of the dashboard build have returned and the section is attached; the third
        // argument here is 0.
        viewPager.post(
            SectionPostLayoutRunnable(
                view = acvBackground,
                parentView = rlParent,
                0
            )
        )
        // attach must follow the adapter assignment above, because TabLayoutMediator.attach throws
        // IllegalStateException when the pager has no adapter. The empty configuration lambda
        // leaves the tabs without text or icons.
        TabLayoutMediator(tabLayout, viewPager) { _, _ -> }.attach()
        // This ClickDispatcher is the one in app.ui.listeners, written fully qualified because the
        // imported sidemenu.ClickDispatcher has a different argument list; 17 is the action code
        // passed to it along with the fragment.
        cvMoreInfo.setOnClickListener(app.ui.listeners.ClickDispatcher(17, this))
        // Every builder called by renderDashboardItems except addHomePages and addNestedWebView
        // ends this way, so a one-pixel line separates consecutive sections.
        addSeparatorView()
    }






    /**
     * Appends the blog categories grid for a blog_cat_2x2 item. Background, heading and more-info
     * button use the same color-object-then-string fallback as the other sections. It removes
     * uncategorized entries and lays the rest out in blog_categories_columns columns. A tap opens
     * BlogListFragment3 filtered by the tapped category, and the more-info button goes to
     * DashboardClickListener with action code 9.
     */
    fun bindBlogCategoriesSection(dataItem: DashboardDataItem) {


        val view = inflateSection(R.layout.layout_blog_categories)
        val blogCategoryParent = view.findViewById<RelativeLayout>(R.id.rl_blog_category_parent)!!
        val blogHeaderLabel = view.findViewById<TextView>(R.id.tv_header_label)!!
        val blogCategoryRecyclerView = view.findViewById<RecyclerView>(R.id.rv_blog_categories)!!
        val acvBlogBackground = view.findViewById<AmsComposeView>(R.id.acv_blog_background)!!
        val moreInfoParent = view.findViewById<CardView>(R.id.cv_more_info)!!
        val moreInfoIcon = view.findViewById<ImageView>(R.id.iv_more_info)!!

        // Without a color object, a non-empty section_bg_color paints the parent; with one, its
        // app_data goes to the compose background instead, and the parent color is not touched.
        if(dataItem.style.section_bg_color_object == null){
            dataItem.style.section_bg_color?.let {
                if(it.isNotEmpty()){
                    blogCategoryParent.setBackgroundColor(Color.parseColor(dataItem.style.section_bg_color))
                }
            }
        }else{
            acvBlogBackground.setBackgroundData(u2_2.L(dataItem.style.section_bg_color_object.app_data))
        }
        moreInfoParent.setOnClickListener(DashboardClickListener(this, dataItem, 9))

        val htmlText = dataItem.label ?: ""
        // FROM_HTML_MODE_LEGACY separates block-level elements with blank lines, so a label made
        // of several paragraphs keeps those newlines in the plain text.
        blogHeaderLabel.text = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY).toString()
        if (dataItem.style.section_heading_color_object?.app_data == null) {
            blogHeaderLabel.setTextColor(Color.parseColor(dataItem.style.section_heading_color))
        } else {
            // Only the first entry of the colors list is used, and a null hex in it falls back to
            // black; an empty list leaves the layout's text color.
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

        // The as-cast does not copy, so the removals below change dataItem.value itself. The cast
        // also requires the list to be a java.util.ArrayList.
        val categories = if (dataItem.value?.isNotEmpty() == true) {
            dataItem.value as java.util.ArrayList<Value>
        } else {
            java.util.ArrayList()
        }

        // Drops the default "uncategorized" blog category from the list
        for (i in 0..categories.size - 1) {
            // The guard is needed because the range was fixed from the starting size while
            // removals shrink the list. Example: [news, uncategorized, tips] gives the range 0..2.
            // At i = 1 the second entry is removed, leaving two, so at i = 2 the guard skips the
            // access instead of throwing IndexOutOfBoundsException.
            if (i < categories.size) {
                // The comparison ignores case, so "Uncategorized" and "UNCATEGORISED" are dropped
                // as well.
                if (categories[i].slug.equals("uncategorized", true) || categories[i].slug.equals("uncategorised", true)) {
                    categories.remove(categories[i])
                }
            }
        }
        // The section is hidden when nothing is left after the removals, but the grid and its
        // adapter are still created.
        if(categories.isEmpty()){
            blogCategoryParent.visibility = View.GONE
        }
        // GridLayoutManager throws IllegalArgumentException for a span count below 1, so
        // blog_categories_columns must be positive.
        blogCategoryRecyclerView.layoutManager = GridLayoutManager(requireContext(), dataItem.style.blog_categories_columns)
        // The adapter reports the tapped category's slug and title, which become the "categories"
        // and "category_title" arguments of BlogListFragment3.
        blogCategoryRecyclerView.adapter = BlogCategoryAdapter(requireContext(), categories, dataItem.style) { slug, title ->
            val blogListFragment = BlogListFragment3()
            val bundle = Bundle().apply {
                putString("categories", slug)
                putString("category_title", title)
            }
            blogListFragment.arguments = bundle
            (requireActivity() as HomeActivity).loadFragment(blogListFragment)
        }
        // Keeps the grid out of nested scrolling with its parent views.
        blogCategoryRecyclerView.isNestedScrollingEnabled = false
        // The lambda calls run directly, which has the same effect as posting the runnable object,
        // as the other builders do.
        blogCategoryRecyclerView.post {
            SectionPostLayoutRunnable(acvBlogBackground, blogCategoryParent, 0).run()
        }
        addSeparatorView()
    }

  /**
   * Builds the cart row for a prod_1xn item whose item_type is "cart", reusing the recent products
   * layout. Items come from PreferenceCache.getCartProducts and show in a horizontal list with
   * image, stock, rating, prices and discount badge. Tapping an item calls openProduct, and the
   * more-info button opens CartFragment. The adapter and parent are stored in cartAdapter and
   * cartLayoutParent so the errorLive observer in onViewCreated can refresh them.
   */
  @SuppressLint("SetTextI18n")
  fun bindRecentProductsSection(dataItem: DashboardDataItem) {
        val view = inflateSection(R.layout.layout_recent_products)
        cartLayoutParent = view.findViewById(R.id.rl_parent)!!
        val acvRecentProductBackground = view.findViewById<AmsComposeView>(R.id.acv_recent_product_background)!!
        val headerLabel = view.findViewById<TextView>(R.id.tv_header_label)!!
        val recyclerViewRecentProducts = view.findViewById<RecyclerView>(R.id.rv_recent_products)!!
        val viewMoreCardView = view.findViewById<CardView>(R.id.cv_more_info)!!
        val viewMoreImageView = view.findViewById<ImageView>(R.id.iv_more_info)!!

        // Without a color object the parent gets section_bg_color, or white when that is null;
        // with one, only a non-null app_data paints the compose background.
        if (dataItem.style.section_bg_color_object == null) {
            cartLayoutParent.setBackgroundColor(Color.parseColor(dataItem.style.section_bg_color
                ?: "#FFFFFF"))
        } else {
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
        // The button fill and icon tint below take the first color of their objects when present,
        // and otherwise the plain strings. White and black stand in for a null hex.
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
            (requireActivity() as HomeActivity).loadFragment(CartFragment())
        }
        // Creates the shared cache on first use before reading the saved cart products
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        PreferenceCache.instance!!
        // Read once here; later cart changes reach the row only through the errorLive observer,
        // which calls setItems on cartAdapter.
        val list = PreferenceCache.getCartProducts(requireContext())
        recyclerViewRecentProducts.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Each binding looks its child views up again by id and fills them from the
        // CartProductItem. The discount badge, stock and tap target use originalProduct, while the
        // image, name, rating and prices use the cart item's own fields.
        cartAdapter =
            ItemAdapter(R.layout.layout_item_recent_products, list) { _, product, _, itemView1 ->
                val composeView1 :AmsComposeView = itemView1.findViewById(R.id.comp_view)!!
                val ivRecentProducts :ImageView = itemView1.findViewById(R.id.iv_recent_product)!!
                val cvParent :CardView = itemView1.findViewById(R.id.cv_parent)!!
                val productName :TextView = itemView1.findViewById(R.id.tv_product_title)!!
                val llRating :LinearLayout = itemView1.findViewById(R.id.ll_rating)!!
                val rbProducts :RatingBar = itemView1.findViewById(R.id.rb_product)!!
                val tvReviewCount :TextView = itemView1.findViewById(R.id.tv_review_count)!!
                val tvOldPrice :TextView = itemView1.findViewById(R.id.tv_old_price)!!
                val productNewPrice :TextView = itemView1.findViewById(R.id.tv_new_price)!!
                val tvQuantity :TextView = itemView1.findViewById(R.id.tv_quantity)!!
                val cvProductPercentage :CardView = itemView1.findViewById(R.id.cv_product_percentage)!!
                val productDiscountPercent :TextView = itemView1.findViewById(R.id.tv_discount_percent)!!

                applyDiscountBadge(product.originalProduct!!, cvProductPercentage, productDiscountPercent)

                // The card behind each item takes the section's button color: a non-empty plain
                // string tints the card directly, while a color object paints the item's compose
                // view.
                if(dataItem.style.section_button_color_object == null){
                    dataItem.style.section_button_color?.let {
                        if(it.isNotEmpty())
                            cvParent.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(dataItem.style.section_button_color)))
                    }
                }else{
                    composeView1.setBackgroundData(u2_2.L(dataItem.style.section_button_color_object.app_data))
                }
                // An empty imageUrl skips the image load and leaves the view as the layout set it.
                if (product.imageUrl.isNotEmpty()) {
                    k2_2.f0(ivRecentProducts, product.imageUrl)
                }

                product.originalProduct?.let {
                    // stockStatus returns the stock text and whether the product counts as in
                    // stock. The text is shown only when non-empty, in the in_stock color when
                    // true and in out_of_stock otherwise.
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
                k2_2.L0(llRating, featuredEnabled)
                rbProducts.rating = k2_2.q(product.averageRating)
                // Example: a ratingCount of 12 shows "(12)".
                val reviewCount = "(${product.ratingCount})"
                tvReviewCount.text = reviewCount
                // The old price is filled only when the cart item carries one; the new price is
                // always written.
                if(product.oldPrice.isNotEmpty()) {
                    k2_2.y0(tvOldPrice)
                    k2_2.G0(tvOldPrice, product.oldPrice)
                }
                productNewPrice.text = product.price

                // Passes an empty string as productsHasAttributes, which openProduct forwards to
                // addRecentlyViewedProduct when it takes the native detail path.
                cvParent.setOnClickListener {
                    openProduct(product.originalProduct!!, "")
                }

            }

        recyclerViewRecentProducts.adapter = cartAdapter
        recyclerViewRecentProducts.post {
            SectionPostLayoutRunnable(acvRecentProductBackground, cartLayoutParent, 0).run()
        }
        // Hidden only after the adapter is attached, so the errorLive observer can show the row
        // again later without rebuilding it.
        if (list.isEmpty()) {
            cartLayoutParent.visibility = View.GONE
        }
        addSeparatorView()
    }




    /**
     * Builds the prod_4x1 section: a vertical list of at most four products separated by dividers,
     * each with discount badge, image, rating, prices and stock. The section background and
     * more-info button follow the color-object-then-string fallback. The more-info button goes to
     * DashboardClickListener with code 2, and a product tap goes to sidemenu.ClickDispatcher with
     * code 7.
     */
    @SuppressLint("SetTextI18n")
    fun addFeaturedProducts(
        data: DashboardDataItem,
    ) {
        val itemView = inflateSection(R.layout.layout_featured_products)
        val relProduct = itemView.findViewById<RelativeLayout>(R.id.rl_parent)!!
        val acvBackground = itemView.findViewById<AmsComposeView>(R.id.acv_featured_product_background)!!
        val txtHeaderLabel = itemView.findViewById<TextView>(R.id.tv_header_label)!!
        val recyclerFeaturedProduct =
            itemView.findViewById<RecyclerView>(R.id.rv_featured_products)!!
        val cardMore = itemView.findViewById<CardView>(R.id.cv_more_info)!!
        val imgMore = itemView.findViewById<ImageView>(R.id.iv_more_info)!!


        // The background falls back to white when section_bg_color is null; a color object whose
        // app_data is null leaves the background unchanged.
        if(data.style.section_bg_color_object == null) {
            relProduct.setBackgroundColor(Color.parseColor(data.style.section_bg_color ?: "#FFFFFF"))
        } else {
            data.style.section_bg_color_object.app_data?.let {
                acvBackground.setBackgroundData(androidx.compose.ui.platform.u2_2.L(it))
            }
        }
        // 2 is the action code handed to DashboardClickListener together with this fragment and
        // the section data.
        cardMore.setOnClickListener(
            DashboardClickListener(
                this,
                data,
                2
            )
        )
        txtHeaderLabel.text = Html.fromHtml(data.label?:"", Html.FROM_HTML_MODE_LEGACY).toString()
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
        // subList returns a view over the first four entries rather than a copy. Example: seven
        // products show entries 0 to 3, while four or fewer are shown as given.
        var listFeaturedProduct = if (arrayListFeaturedProduct.size > 4) {
            arrayListFeaturedProduct.subList(0, 4)
        } else {
            arrayListFeaturedProduct
        }
        val adapter = ItemAdapter<Value>(
            R.layout.layout_item_featured_product,
            listFeaturedProduct
        ) { _, item, _, view ->
            val imgProduct = view.findViewById<ImageView>(R.id.iv_product)!!
            val txtProductName = view.findViewById<TextView>(R.id.tv_product_title)!!
            val ratingProduct = view.findViewById<RatingBar>(R.id.rb_product)!!
            val txtReviewCount = view.findViewById<TextView>(R.id.tv_review_count)!!
            val txtOldPrice = view.findViewById<TextView>(R.id.tv_old_price)!!
            val txtNewPrice = view.findViewById<TextView>(R.id.tv_new_price)!!
            val txtStockInfo = view.findViewById<TextView>(R.id.tv_quantity)!!
            val relRoot = view.findViewById<RelativeLayout>(R.id.rl_product)!!
            val imgFavorite = view.findViewById<ImageView>(R.id.iv_heart)!!
            val discountRow = view.findViewById<CardView>(R.id.cv_product_percentage)!!
            val txtDiscountPercentage = view.findViewById<TextView>(R.id.tv_discount_percent)!!

            applyDiscountBadge(item, discountRow, txtDiscountPercentage)

            k2_2.V(imgFavorite)
            // Only the first image's src is loaded; a product without images skips the load.
            if(!item.images.isNullOrEmpty())  k2_2.f0(imgProduct, item.images[0].src)
            txtProductName.text = k2_2.m(item.name)
            ratingProduct.rating = k2_2.q(item.average_rating)
            txtReviewCount.text = "(${item.rating_count})"


            k2_2.L0(ratingProduct, featuredEnabled)
            k2_2.L0(txtReviewCount, featuredEnabled)

            // getPrices returns a pair: first the regular price string, second the price shown as
            // current.
            val prices = PriceFormatter.getPrices(
                product = item,
                defaultData = defaultData
            )
            val regularStr = prices.first
            // The struck regular price appears only for a product on sale with a non-empty regular
            // price; the current price below is always formatted and shown.
            if (regularStr.isNotEmpty() && item.on_sale) {
                val regular = regularStr
                k2_2.y0(txtOldPrice)
                k2_2.G0(txtOldPrice, PriceFormatter.formatPrice(requireContext(), regular))
            }

            val priceStr = prices.second
            txtNewPrice.text = PriceFormatter.formatPrice(requireContext(), priceStr)

            val activeCurrency = currencyCode
            val (stockDescription, showStock) = PriceFormatter.stockStatus(requireContext(), item, activeCurrency)

            if(!stockDescription.isNullOrEmpty()) {
                txtStockInfo.text = stockDescription
                if(showStock){
                    txtStockInfo.setTextColor(requireContext().getColor(R.color.in_stock))
                }else{
                    txtStockInfo.setTextColor(requireContext().getColor(R.color.out_of_stock))
                }

            }


            // This is the imported sidemenu.ClickDispatcher, receiving the fragment, action code 7
            // and the tapped product.
            relRoot.setOnClickListener(ClickDispatcher(this, 7, item))
        }

        recyclerFeaturedProduct.adapter = adapter

        // Runs once the list has been laid out
        recyclerFeaturedProduct.post(SectionPostLayoutRunnable(acvBackground, relProduct, 20))

        // The vertical DividerItemDecoration draws bg_grid_divider between rows; setDrawable needs
        // a non-null drawable, so the resource must exist.
        val itemDecoration = androidx.recyclerview.widget.DividerItemDecoration(requireContext(),
            androidx.recyclerview.widget.DividerItemDecoration.VERTICAL)
        val separatorDrawable = AppCompatResources.getDrawable(requireContext(), R.drawable.bg_grid_divider)
        itemDecoration.setDrawable(separatorDrawable!!)
        recyclerFeaturedProduct.addItemDecoration(itemDecoration)


        // Checked on data.value rather than on the trimmed list; the two are empty together.
        if(data.value.isNullOrEmpty()) {
            relProduct.visibility = View.GONE
        }
        addSeparatorView()
    }

    /**
     * Inflates with llContainer as parent, so the root gets LinearLayout layout params, but with
     * attachToRoot false; the root is then appended explicitly and returned. Sections therefore
     * appear in the order the builders are called, which renderDashboardItems takes from the
     * sorted dashboard items.
     */
    fun inflateSection(layoutId: Int): View {
        val section = layoutInflater.inflate(layoutId, binding.llContainer, false)
        binding.llContainer.addView(section)
        return section
    }

    /**
     * Builds the page_nx1 list of pages. More than five pages reveal the more-pages row, which is
     * wired to DashboardClickListener with code 0. Unlike the other builders it adds no separator
     * and posts no layout runnable.
     */
    fun addHomePages(
        data: DashboardDataItem,
    ) {
        val itemView = inflateSection(R.layout.layout_home_pages)
        val recyclerPages =
            itemView.findViewById<RecyclerView>(R.id.rv_pages)!!
        val llMainPages =
            itemView.findViewById<LinearLayout>(R.id.ll_parent)!!
        val cardMore =
            itemView.findViewById<RelativeLayout>(R.id.rl_more_pages)!!


        val arrayListPages = data.value ?: arrayListOf()
        // Example: five pages are all listed and the more row is left as the layout sets it; six
        // pages list only the first four and show the more row.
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
            val fragment: Fragment
            // The flag is read from cms_settings, unlike the post and product web view flags used
            // elsewhere. The value 1 opens WebViewFragment with the page link; any other value
            // opens BlogPostDetailFragment with pageId and pageTitle.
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

            (requireActivity() as HomeActivity).loadFragment(fragment)
        }

        // An empty page list hides the whole block, but the more-pages listener below is still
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




    /**
     * Populates the popular blogs section in the fragment.
     * @param section The dashboard data item containing the blog data.
     */
    fun populatePopularBlogs(section: DashboardDataItem) {
        val popularBlogsView = inflateSection(R.layout.layout_popular_blogs)
        val relativeLayout = popularBlogsView.findViewById<RelativeLayout>(R.id.rl_parent)!!
        val acvBackground = popularBlogsView.findViewById<AmsComposeView>(R.id.acv_popular_blogs_background)!!
        // This second compose view receives the section's button color object, while a plain
        // button color fills the blog card itself.
        val acvBackground2 = popularBlogsView.findViewById<AmsComposeView>(R.id.acv_popular_blog_item_background)!!
        val cardViewBlogs = popularBlogsView.findViewById<CardView>(R.id.cv_blogs)!!
        val rvPopularBlogs = popularBlogsView.findViewById<RecyclerView>(R.id.rv_popular_blogs)!!
        val tvHeaderLabel = popularBlogsView.findViewById<TextView>(R.id.tv_header_label)!!
        val cvMoreInfo = popularBlogsView.findViewById<CardView>(R.id.cv_more_info)!!
        val ivMoreInfo = popularBlogsView.findViewById<ImageView>(R.id.iv_more_info)!!

        // Setting the background color
        if (section.style.section_bg_color_object == null) {
            relativeLayout.setBackgroundColor(Color.parseColor(section.style.section_bg_color ?: ""))
        } else {
            acvBackground.setBackgroundData(u2_2.L(section.style.section_bg_color_object!!.app_data))
        }

        // Setting button colors
        if (section.style.section_button_color_object == null) {
            cardViewBlogs.setCardBackgroundColor(Color.parseColor(section.style.section_button_color ?: "#FFFFFF"))
        } else {
            section.style.section_button_color_object!!.app_data?.let {
                acvBackground2.setBackgroundData(u2_2.L(it))
            }
        }

        // Setting onClickListener for the "more info" button
        cvMoreInfo.setOnClickListener(DashboardClickListener(this, section, 6))

        // Setting header label
        tvHeaderLabel.text = Html.fromHtml(section.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

        // Setting header label color
        if (section.style.section_heading_color_object?.app_data == null) {
            tvHeaderLabel.setTextColor(Color.parseColor(section.style.section_heading_color))
        } else if (section.style.section_heading_color_object!!.app_data!!.colors?.isNotEmpty() == true) {
            tvHeaderLabel.setTextColor(Color.parseColor(section.style.section_heading_color_object!!.app_data!!.colors!![0].hex ?: "#000000"))
        }

        // Setting "more info" button icon color
        if (section.style.section_button_text_color_object?.app_data == null) {
            ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(section.style.section_button_text_color))
        } else if (section.style.section_button_text_color_object!!.app_data!!.colors?.isNotEmpty() == true) {
            ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(section.style.section_button_text_color_object!!.app_data!!.colors!![0].hex ?: "#000000"))
        }

        // Setting "more info" button background color
        if (section.style.section_button_color_object?.app_data == null) {
            cvMoreInfo.setCardBackgroundColor(Color.parseColor(section.style.section_button_color ?: "#FFFFFF"))
        } else if (section.style.section_button_color_object!!.app_data!!.colors?.isNotEmpty() == true) {
            cvMoreInfo.setCardBackgroundColor(Color.parseColor(section.style.section_button_color_object!!.app_data!!.colors!![0].hex ?: "#FFFFFF"))
        }

        // The grid always has two columns, whatever the section style says.
        rvPopularBlogs.layoutManager = GridLayoutManager(requireContext(), 2)
        // Setting the adapter for the RecyclerView
        rvPopularBlogs.adapter = PopularBlogsAdapter(section.value ?: ArrayList()) { item ->
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            // Each tap first ensures the PreferenceCache instance exists for
            // isWebViewInterfaceEnabled. true opens WebViewFragment2 with the post link; false
            // opens BlogPostDetailFragment with postId, postTitle and fromPost.
            if (PreferenceCache.isWebViewInterfaceEnabled(defaultData)) {
                val fragment = WebViewFragment2()
                val bundle = Bundle()
                bundle.putString("url", item.link)
                fragment.arguments = bundle
                (requireActivity() as HomeActivity).loadFragment(fragment)
            } else {
                val fragment = BlogPostDetailFragment()
                val bundle = Bundle()
                bundle.putString("postId", item.id.toString())
                bundle.putString("postTitle", item.title.rendered)
                bundle.putBoolean("fromPost", true)
                fragment.arguments = bundle
                (requireActivity() as HomeActivity).loadFragment(fragment)
            }
        }

        // Post layout runnable for the RecyclerView
        val runnable = SectionPostLayoutRunnable(
            acvBackground,
            relativeLayout,
            1
        )
        rvPopularBlogs.post(runnable)


        // Adding dividers to the RecyclerView
        rvPopularBlogs.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL).apply {
                // Together with the vertical decoration below, this draws bg_grid_divider both
                // between the two columns and between rows.
                setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
            }
        )
        rvPopularBlogs.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
            }
        )

        // Hide the section if blog data is empty
        if (section.value.isNullOrEmpty()) {
            relativeLayout.visibility = View.GONE
        }
        // Adding a separator view
        addSeparatorView()
    }


    /**
     * Populates the product categories section in the fragment.
     * @param item The dashboard data item containing the product categories data.
     */
    fun populateProductCategories(item: DashboardDataItem) {
        // Inflating the product categories view
        val productCategoriesView = inflateSection(R.layout.layout_product_categories)
        val rlParent = productCategoriesView.findViewById<RelativeLayout>(R.id.rl_product_category_parent)!!
        val tvHeaderLabel = productCategoriesView.findViewById<TextView>(R.id.tv_header_label)!!
        val rvProductCategories = productCategoriesView.findViewById<RecyclerView>(R.id.rv_product_categories)!!
        val acvBackground = productCategoriesView.findViewById<AmsComposeView>(R.id.acv_product_background)!!
        // The more-info card gets ClickHandler from app.clicks2 with action code 15, not a
        // DashboardClickListener as in most other sections.
        val cardViewMoreInfo = productCategoriesView.findViewById<CardView>(R.id.cv_more_info)!!
        val ivMoreInfo = productCategoriesView.findViewById<ImageView>(R.id.iv_more_info)!!

        // Setting background color
        if (item.style.section_bg_color_object == null) {
            // A null or empty section_bg_color leaves the layout's background unchanged.
            val sectionBgColor = item.style.section_bg_color
            if (!sectionBgColor.isNullOrEmpty()) {
                rlParent.setBackgroundColor(Color.parseColor(sectionBgColor))
            }
        } else {
            acvBackground.setBackgroundData(u2_2.L(item.style.section_bg_color_object!!.app_data))
        }

        // Setting click listener for moreInfo button
        cardViewMoreInfo.setOnClickListener(ClickHandler(15, this))

        // Setting header label
        tvHeaderLabel.text = Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

        // Setting header label text color
        if (item.style.section_heading_color_object?.app_data == null) {
            tvHeaderLabel.setTextColor(Color.parseColor(item.style.section_heading_color))
        } else if (item.style.section_heading_color_object!!.app_data!!.colors?.isNotEmpty() == true) {
            tvHeaderLabel.setTextColor(Color.parseColor(item.style.section_heading_color_object!!.app_data!!.colors!![0].hex ?: "#000000"))
        }

        // Setting moreInfo button colors
        if (item.style.section_button_text_color_object?.app_data == null) {
            ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(item.style.section_button_text_color))
        } else if (item.style.section_button_text_color_object!!.app_data!!.colors?.isNotEmpty() == true) {
            ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(item.style.section_button_text_color_object!!.app_data!!.colors!![0].hex ?: "#000000"))
        }

        // Setting moreInfo button background color
        if (item.style.section_button_color_object?.app_data == null) {
            cardViewMoreInfo.setCardBackgroundColor(Color.parseColor(item.style.section_button_color ?: "#FFFFFF"))
        } else if (item.style.section_button_color_object!!.app_data!!.colors?.isNotEmpty() == true) {
            cardViewMoreInfo.setCardBackgroundColor(Color.parseColor(item.style.section_button_color_object!!.app_data!!.colors!![0].hex ?: "#FFFFFF"))
        }

        // Handling empty value list
        val values: ArrayList<Value> = if (!item.value.isNullOrEmpty()) {
            // The as-cast does not copy, so removing uncategorized entries below changes
            // item.value itself; the list must be an ArrayList.
            item.value as ArrayList<Value>
        } else {
            ArrayList()
        }

        // Removing uncategorized categories
        val size = values.size
        // The size is captured before any removal, and the guard stops the index from running past
        // the shrinking list. Example: [shoes, uncategorised] gives the range 0 until 2; i = 1
        // removes the second entry and the loop ends.
        for (i in 0 until size) {
            if (i < values.size && (values[i].slug.equals("uncategorized", true)
                        || values[i].slug.equals("uncategorised", true))
            ) {
                values.remove(values[i])
            }
        }

        if (values.isEmpty()) {
            rlParent.visibility = View.GONE
        }

        // Setting RecyclerView layout manager and adapter for product categories
        rvProductCategories.layoutManager = GridLayoutManager(requireContext(), item.style.product_categories_columns)
        // The grid above uses product_categories_columns, which must be at least 1 for
        // GridLayoutManager. The adapter reports the tapped category's id and name, and each tap
        // builds a ProductListFragment from them.
        rvProductCategories.adapter = ProductCategoriesAdapter(
            requireContext(),
            values,
            item.style
        ) { productId, productName ->
            val fragment = ProductListFragment()
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            // getSortOrder returns the order-by field first and the direction second; they are
            // stored under "order_by" and "order".
            val (orderBy, order) = PriceFormatter.getSortOrder(PreferenceCache.getSettingsData(requireContext()))
            // URLs are built from the API endpoints in defaultData. Example: category 12 named
            // Shoes gives product_url "<search products url>?category=12&category_title=Shoes" and
            // filter_url "<attributes url>?category=12". is_sticky is always true here.
            val bundle = Bundle()
            bundle.putString("productListTitle", productName)
            bundle.putString(
                "product_url",
                "${defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=${productId}&category_title=${productName}"
            )
            bundle.putString(
                "filter_url",
                "${defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?category=${productId}"
            )
            bundle.putString("order", order)
            bundle.putString("order_by", orderBy)
            bundle.putBoolean("is_sticky", true)
            fragment.arguments = bundle
            (requireActivity() as HomeActivity).loadFragment(fragment)
        }
        rvProductCategories.isNestedScrollingEnabled = false

        // Post layout runnable for RecyclerView
        rvProductCategories.post(SectionPostLayoutRunnable(acvBackground, rlParent, 2))

        // Adding separator view
        addSeparatorView()
    }

    /**
     * Title taps need no action on the home screen.
     */
    override fun onTitleClick() {}




    /**
     * Builds the blog_1xn section as a horizontal list of posts through RecentBlogAdapter, which
     * also receives the section style for its own styling. Background, heading, icon and button
     * colors use the same fallbacks as the other sections. The more-info button goes to
     * DashboardClickListener with code 8, and the section is hidden when it has no posts.
     */
    private fun showRecentBlogs(item: DashboardDataItem) {

        val layoutRecentBlogs: View = inflateSection(R.layout.layout_recent_blogs)

        val relativeLayout = layoutRecentBlogs.findViewById<RelativeLayout>(R.id.rl_parent)!!
        val viewBackground = layoutRecentBlogs.findViewById<AmsComposeView>(R.id.acv_recent_blog_background)!!
        val tvHeaderLabel = layoutRecentBlogs.findViewById<TextView>(R.id.tv_header_label)!!
        val rvRecentBlogs = layoutRecentBlogs.findViewById<RecyclerView>(R.id.rv_recent_blogs)!!
        val cvMoreInfo = layoutRecentBlogs.findViewById<CardView>(R.id.cv_more_info)!!
        val ivMoreInfo = layoutRecentBlogs.findViewById<ImageView>(R.id.iv_more_info)!!


        // White is used when section_bg_color is null; a color object with null app_data leaves
        // the background as it is.
        if (item.style.section_bg_color_object == null) {
            relativeLayout.setBackgroundColor(
                Color.parseColor(
                    item.style.section_bg_color ?: "#FFFFFF"
                )
            )
        } else {
            item.style.section_bg_color_object.app_data?.let {
                viewBackground.setBackgroundData(u2_2.L(it))
            }
        }

        cvMoreInfo.setOnClickListener(DashboardClickListener(this, item, 8))

        tvHeaderLabel.text = Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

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
        val testimonialDataList = item.value ?: ArrayList()
        // A null value list gives the adapter an empty list; each tap hands the tapped post to the
        // lambda as it.
        rvRecentBlogs.adapter = RecentBlogAdapter(testimonialDataList, item.style) {
            // Posts open in the in-app web view only when the theme's post settings enable it
            if (defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool == 1) {

                val fragment = WebViewFragment2()
                val bundle = Bundle()
                bundle.putString("url", it.link)
                fragment.arguments = bundle
                (requireActivity() as HomeActivity).loadFragment(fragment)
            } else {
                val bundle = Bundle().apply {
                    putString("postId", it.id.toString())
                    putString("postTitle", it.title.rendered)
                    putBoolean("fromPost", true)
                }
                val fragment = BlogPostDetailFragment()
                fragment.arguments = bundle
                (requireActivity() as HomeActivity).loadFragment(fragment)
            }
        }

        // Posted with third argument 1, as the popular blogs and recently viewed sections do.
        rvRecentBlogs.post (
                SectionPostLayoutRunnable(viewBackground, relativeLayout, 1)

        )
        if (item.value.isNullOrEmpty()) {

            relativeLayout.visibility = View.GONE

        }

        addSeparatorView()
    }

    /**
     * Builds the recently viewed row for a prod_1xn item with item_type
     * "recently_viewed_products", reading products from PreferenceCache.getRecentlyViewedProducts.
     * The more-info button is hidden, and product taps go to MultiClickListener with code 5. The
     * adapter and parent are kept in recentProductsAdapter and mRecentlyAddedProductLayoutParent
     * so the loadingLive observer can reload the row.
     */
    @SuppressLint("SetTextI18n")
    private fun showRecentProducts(item: DashboardDataItem) {

        val layoutCategoryProduct: View = inflateSection(R.layout.layout_recent_products)
        mRecentlyAddedProductLayoutParent = layoutCategoryProduct.findViewById<RelativeLayout>(R.id.rl_parent)!!
        val backgroundView = layoutCategoryProduct.findViewById<AmsComposeView>(R.id.acv_recent_product_background)!!
        val textViewLabel = layoutCategoryProduct.findViewById<TextView>(R.id.tv_header_label)!!
        val recyclerProduct = layoutCategoryProduct.findViewById<RecyclerView>(R.id.rv_recent_products)!!
        val moreIcon = layoutCategoryProduct.findViewById<CardView>(R.id.cv_more_info)!!

        // The button is hidden before its colors are set, so the button color code below has no
        // visible effect while it stays hidden.
        moreIcon.visibility = View.GONE


        if (item.style.section_bg_color_object == null) {
            mRecentlyAddedProductLayoutParent.setBackgroundColor(
                    Color.parseColor(
                            item.style.section_bg_color ?: "#FFFFFF"
                    )
            )
        } else {
            item.style.section_bg_color_object.app_data?.let {
                backgroundView.setBackgroundData(u2_2.L(it))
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

        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        // The cast requires the stored list to be a MutableList of Value.
        val listRecentlyViewProducts: MutableList<Value> = PreferenceCache.getRecentlyViewedProducts(requireContext()) as MutableList<Value>
        recyclerProduct.layoutManager = LinearLayoutManager(
                requireContext(), LinearLayoutManager.HORIZONTAL, false
        )

        recentProductsAdapter = ItemAdapter<Value>(
                R.layout.layout_item_recent_products,
                listRecentlyViewProducts
        ) { _, model, _, binding ->
            val compView = binding.findViewById<AmsComposeView>(R.id.comp_view)!!
            val listViewImage = binding.findViewById<ImageView>(R.id.iv_recent_product)!!
            val cardParent = binding.findViewById<CardView>(R.id.cv_parent)!!
            val textTitle = binding.findViewById<TextView>(R.id.tv_product_title)!!
            val layoutRating = binding.findViewById<LinearLayout>(R.id.ll_rating)!!
            val ratingBar = binding.findViewById<RatingBar>(R.id.rb_product)!!
            val reviewCount = binding.findViewById<TextView>(R.id.tv_review_count)!!
            val oldPrice = binding.findViewById<TextView>(R.id.tv_old_price)!!
            val newPrice = binding.findViewById<TextView>(R.id.tv_new_price)!!
            val quantity = binding.findViewById<TextView>(R.id.tv_quantity)!!
            val percentLayout = binding.findViewById<CardView>(R.id.cv_product_percentage)!!
            val percent = binding.findViewById<TextView>(R.id.tv_discount_percent)!!
            // Uses the same badge rules as the other product lists.
            applyDiscountBadge(model, percentLayout, percent)

            if (!model.images.isNullOrEmpty()) {
                k2_2.f0(listViewImage, model.images[0].src)
            }
            // Per-item card color: a non-empty plain button color tints the card, and a color
            // object paints the compose view behind it instead.
            if (item.style.section_button_color_object == null) {
                if (!item.style.section_button_color.isNullOrEmpty()) {
                    cardParent.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(item.style.section_button_color)))
                }
            } else {
                compView.setBackgroundData(u2_2.L(item.style.section_button_color_object.app_data))
            }

            val stock = PriceFormatter.stockStatus(
                    requireContext(),
                    model,
                    currencyCode
            )

            val quantityText = stock.first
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

            k2_2.L0(layoutRating, featuredEnabled)

            ratingBar.rating = k2_2.q(model.average_rating)
            reviewCount.text = "(${model.rating_count})"

            // Destructures the getPrices pair into the regular price and the price shown as
            // current.
            val (regularPrice, salePrice) =
                PriceFormatter.getPrices(model,defaultData)

            // Unlike the featured and sale lists, this binder also has an else branch that handles
            // the old price view when the product is not on sale or has no regular price.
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

            // MultiClickListener from app.clicks2 receives the fragment, action code 5 and the
            // tapped product.
            cardParent.setOnClickListener(
                MultiClickListener(this, 5, model)
            )

        }
        recyclerProduct.adapter = recentProductsAdapter

        recyclerProduct.post(
            SectionPostLayoutRunnable(backgroundView, mRecentlyAddedProductLayoutParent, 1)
        )


        // Hidden after the adapter is attached, so the loadingLive observer can show the row again
        // when products are added.
        if (listRecentlyViewProducts.isEmpty()) {
            mRecentlyAddedProductLayoutParent.visibility = View.GONE
        }

        addSeparatorView()
    }




    /**
     * Builds the prod_2x2 section: a two-column grid of at most four products with dividers
     * between cells, each showing badge, image, rating, prices and stock. A button color object
     * paints the compose view behind the product card, while a plain button color fills the card.
     * More-info uses DashboardClickListener code 3, and product taps use ActionClickListener code
     * 7.
     */
    @SuppressLint("SetTextI18n")
    fun addSaleProductsSection(data: DashboardDataItem) {
        val view = inflateSection(R.layout.layout_sale_products)
        val parentView = view.findViewById<RelativeLayout>(R.id.rl_parent)!!
        val backgroundImage =
            view.findViewById<AmsComposeView>(R.id.acv_sale_products_background)!!
        val backgroundImageProductDetail =
            view.findViewById<AmsComposeView>(R.id.acv_sale_product_item_background)!!
        val cvProduct =
            view.findViewById<CardView>(R.id.cv_product)!!
        val rvSaleProduct =
            view.findViewById<RecyclerView>(R.id.rv_sale_product)!!
        val tvSaleProducts =
            view.findViewById<TextView>(R.id.tv_header_label)!!
        val tvMoreInfo =
            view.findViewById<CardView>(R.id.cv_more_info)!!
        val ivMoreInfo =
            view.findViewById<ImageView>(R.id.iv_more_info)!!

        if (data.style.section_bg_color_object == null)
            parentView.setBackgroundColor(Color.parseColor(data.style.section_bg_color ?: ""))
        else
            backgroundImage.setBackgroundData(
                u2_2.L(data.style.section_bg_color_object.app_data)
            )

        if (data.style.section_button_color_object == null)
            cvProduct.setCardBackgroundColor(
                Color.parseColor(data.style.section_button_color ?: "#FFFFFF")
            )
        else {
            if (data.style.section_button_color_object.app_data != null)
                backgroundImageProductDetail.setBackgroundData(
                    u2_2.L(data.style.section_button_color_object.app_data)
                )
        }

        tvMoreInfo.setOnClickListener(DashboardClickListener(this, data, 3))

        // Converting to a string drops markup, so "<b>Sale &amp; More</b>" shows as "Sale & More".
        tvSaleProducts.text =
            Html.fromHtml(
                data.label ?: "",
                Html.FROM_HTML_MODE_LEGACY
            ).toString()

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

        // Example: ten products show the first four as a two-by-two grid, and three products show
        // all three.
        val allValues = data.value ?: arrayListOf()
        // The section shows at most four products
        val values = if (allValues.size > 4)
            allValues.subList(0, 4)
        else
            allValues
        rvSaleProduct.layoutManager = GridLayoutManager(
            requireContext(),
            2
        )
        rvSaleProduct.adapter = ItemAdapter(
            R.layout.layout_item_sale_product,
            values
        ) { position, value, _, itemView ->
            val ivProduct =
                itemView.findViewById<ImageView>(R.id.iv_product)!!
            val ratingBar =
                itemView.findViewById<RatingBar>(R.id.rb_product)!!
            val tvProductTitle =
                itemView.findViewById<TextView>(R.id.tv_product_title)!!
            val tvReviewCount =
                itemView.findViewById<TextView>(R.id.tv_review_count)!!
            val tvOldPrice =
                itemView.findViewById<TextView>(R.id.tv_old_price)!!
            val tvNewPrice =
                itemView.findViewById<TextView>(R.id.tv_new_price)!!
            val tvQuantity =
                itemView.findViewById<TextView>(R.id.tv_quantity)!!
            val cvProductPercentage =
                itemView.findViewById<CardView>(R.id.cv_product_percentage)!!
            val tvDiscountPercentage =
                itemView.findViewById<TextView>(R.id.tv_discount_percent)!!
            val rlSaleProductParent=
                itemView.findViewById<RelativeLayout>(R.id.rl_sale_product_parent)!!
            val ivHeart=
                itemView.findViewById<ImageView>(R.id.iv_heart)!!

            k2_2.V(ivHeart)

            applyDiscountBadge(
                value,
                cvProductPercentage,
                tvDiscountPercentage
            )

            // Only the first image's src is loaded.
            if (value.images.isNullOrEmpty().not())
                k2_2.f0(ivProduct, value.images!![0].src)
            ratingBar.rating = k2_2.q(value.average_rating)
            tvProductTitle.text = k2_2.m(value.name)
            tvReviewCount.text = "(${value.rating_count})"
            k2_2.L0(ratingBar, featuredEnabled)
            k2_2.L0(tvReviewCount, featuredEnabled)

            val (regularPrice, salePrice) =
                PriceFormatter.getPrices(
                    value,
                    defaultData
                )

            // Same rule as the featured list: the struck regular price needs a sale and a
            // non-empty regular price.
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
            // The stock text is shown only when non-empty, colored by the in-stock flag.
            val (stockText, inStock) =
                PriceFormatter.stockStatus(requireContext(), value, currencyCode)
            if (!stockText.isNullOrEmpty()) {
                tvQuantity.text = stockText
                if (inStock)
                    tvQuantity.setTextColor(requireContext().getColor(R.color.in_stock))
                else
                    tvQuantity.setTextColor(requireContext().getColor(R.color.out_of_stock))
            }
            // ActionClickListener from app.clicks receives the fragment, action code 7 and the
            // product.
            rlSaleProductParent.setOnClickListener(ActionClickListener(this, 7, value))
        }
        // Posted with third argument 2, as the product categories section does.
        rvSaleProduct.post(SectionPostLayoutRunnable(backgroundImage, parentView, 2))

        // LinearLayoutManager.HORIZONTAL and RecyclerView.VERTICAL have the same values as
        // DividerItemDecoration.HORIZONTAL and VERTICAL. The two decorations therefore draw
        // bg_grid_divider between columns and between rows.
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
        // Checked on the full value list; an empty or null list hides the grid after it has been
        // built.
        if (data.value.isNullOrEmpty())
            parentView.visibility = View.GONE

        addSeparatorView()
    }


    /**
     * Appends a full-width line, one pixel high and colored home_views_separator, after the latest
     * section. The height is in raw pixels, so it stays one pixel on every screen density.
     */
    fun addSeparatorView() {
        val view = View(requireContext())
        // ActionBar.LayoutParams extends MarginLayoutParams; when LinearLayout.addView gets params
        // of another type it converts them to its own, keeping the width and height.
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
        // Uses the first value's target_url, or an empty string when the list is empty or
        // target_url is null. With an empty URL the method returns before adding anything, not
        // even a separator.
        val baseUrl = if (data.value.isNullOrEmpty().not())
            data.value!![0].target_url ?: ""
        else ""
        if (baseUrl.isNullOrEmpty()) return
        // The container gets a generated id so the fragment transaction can place WebViewFragment2
        // in it. It is added to llContainer before commit, and commit runs the transaction later
        // on the main thread, when the container is already in the hierarchy.
        val container = FrameLayout(requireContext())
        container.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        container.id = View.generateViewId()
        val fragmentWebview = WebViewFragment2()
        val args = Bundle()
        args.apply {
            // A web view placed among the sections always gets is_nested_webview and
            // disable_home_header set to true.
            putString("url", baseUrl)
            putBoolean("is_nested_webview", true)
            putBoolean("disable_home_header", true)
        }
        fragmentWebview.arguments = args
        binding.llContainer.addView(container)
        // The transaction uses the parent fragment manager rather than childFragmentManager, and
        // every nested web view is added under the same tag "someTag1".
        getParentFragmentManager()
            .beginTransaction()
            .add(container.id, fragmentWebview, "someTag1")
            .commit()
    }

    /**
     * Returns true when is_enable_header is null and false for any value other than 1. For 1 it
     * returns whatever HomeActivity.isHeaderShown reports. renderDashboardItems passes the result
     * as "disable_home_header" to a full-screen web view.
     */
    fun isHeaderEnabled(): Boolean {
        return if (defaultData.theme?.dashboard_screen?.is_enable_header != null) {
            if (defaultData.theme?.dashboard_screen?.is_enable_header == 1) {
                (requireActivity() as HomeActivity).isHeaderShown()
            } else false
        } else true
    }

    /**
     * Search text changes need no handling here.
     */
    override fun onSearchTextChanged(text: String) = Unit


    /**
     * Starts a dashboard reload or shows the offline state. With a connection it shows the shimmer
     * and llContainer and asks the view model for the async dashboard at the configured API URL.
     * The answer arrives through the dashboardState observer in onViewCreated, which also ends the
     * swipe refresh. Without a connection it shows the no-internet image and stops the refresh
     * indicator here, since no result will follow.
     */
    fun refreshContent() {
        k2_2.V(binding.llSocialIcons)
        if (PriceFormatter.isNetworkAvailable(requireContext())) {
            binding.shimmerViewContainer.startShimmer()
            k2_2.y0(binding.shimmerViewContainer)
            k2_2.V(binding.ivTimeout)
            k2_2.y0(binding.llContainer)
            binding.shimmerViewContainer.startShimmer()
            viewModel.getAsyncDashboard(
                defaultData.api_version_info?.api_ams_wc_get_async_dashboard?.apiUrl!!
            )
        } else {
            k2_2.y0(binding.ivTimeout)
            binding.ivTimeout.setImageResource(R.drawable.img_no_internet)
            k2_2.V(binding.llContainer)
            k2_2.V(binding.shimmerViewContainer)
            binding.swipeRefresh.isRefreshing = false
        }
    }




    /**
     * Sorts the enabled dashboard items, adds a section for each of them
     * and sets the visibility of the social icons.
     */
    fun renderDashboardItems(navData: DashboardData) {
        // Filter and sort dashboard items
        val visibleItems = navData.filter { it.enable == 1 }
        // Items whose enable is not 1 were dropped by the filter above, so the enable checks
        // inside the branches below always see 1. DashboardPositionComparator fixes the order, and
        // since every builder appends to llContainer, that order becomes the screen order.
        val dashboardItems = visibleItems.sortedWith(DashboardPositionComparator())

        if (dashboardItems.isNotEmpty()) {
            // Example: [web_view] or [home_header, web_view] take this branch; [banner, web_view]
            // or [web_view, home_header] are rendered as normal sections.
            if (
                (dashboardItems.size == 1 && dashboardItems.first().style.view_type == "web_view") ||
                (dashboardItems.size == 2 &&
                        dashboardItems.first().style.view_type == "home_header" &&
                        dashboardItems[1].style.view_type == "web_view")
            ) {
                // A lone web view section is shown through HomeActivity instead of the sections
                val item = dashboardItems[dashboardItems.size - 1]
                // If that web view item has no values, nothing is shown at all, because this path
                // builds no sections.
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
                        // The activity's two fields are assigned before updateHeaderViews and
                        // showFragmentInBottomSheet are called with this fragment and the web
                        // view.
                        isBottomSheetFragment = true
                        fragmentInBottomSheet = webFragment

                        updateHeaderViews(this@HomeFragment)
                        showFragmentInBottomSheet(webFragment, true)
                    }
                }
            } else {
                // View types not listed in the when add nothing.
                dashboardItems.forEach { dashboardItem ->

                    when (dashboardItem.style.view_type) {
                        "banner" -> {
                            if (k2_2.c0(dashboardItem.enable)) {
                                val bannerView =
                                    inflateSection(R.layout.layout_banner)
                                val llBanner = bannerView.findViewById<RelativeLayout>(R.id.ll_banner)!!
                                val ivBanner = bannerView.findViewById<ImageView>(R.id.iv_banner)!!
                                val tvBanner = bannerView.findViewById<TextView>(R.id.tv_banner)!!
                                val composeView =
                                    bannerView.findViewById<AmsComposeView>(R.id.ams_compose_view)!!

                                // The runnable is queued before the background data below is set,
                                // but it runs only after this method returns.
                                composeView.post(SectionPostLayoutRunnable(composeView, llBanner, 0))

                                // When k2_2.W accepts the value list, the banner image comes from
                                // the first value's image_src. Otherwise the banner is colored
                                // from the solid color object's app_data, or from a non-empty
                                // main_banner_solid_color.
                                if (k2_2.W(dashboardItem.value)) {
                                    k2_2.y0(ivBanner)
                                    k2_2.f0(ivBanner, dashboardItem.value!![0].image_src)
                                } else {
                                    val solidColorObject =
                                        dashboardItem.style.main_banner_solid_color_object

                                    if (solidColorObject?.app_data != null) {
                                        composeView.setBackgroundData(
                                            u2_2.L(solidColorObject.app_data)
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

                                // Text color comes from the first entry of the font color object
                                // when it has app_data and k2_2.W accepts its colors; otherwise a
                                // non-empty plain main_banner_font_color is used.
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

                                // Typeface.createFromAsset throws when the font file is not in the
                                // assets; for example, "Lato" looks for "fonts/Lato.ttf". The
                                // catch keeps the default typeface.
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


                                // Alignment comes from the theme's dashboard_screen, not from the
                                // item. "flex-start" maps to START, "flex-end" to END and any
                                // other value to CENTER_HORIZONTAL; a null value leaves the layout
                                // gravity.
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
                            // Fills a fixed layout with slots for three products taken from
                            // value[0], value[1] and value[2]. Each filled slot gets stock text,
                            // an image, a title and a price line, and ratings only while
                            // featuredEnabled is true. Slots without a product keep their layout
                            // contents.
                            if (k2_2.c0(dashboardItem.enable)) {
                                val productGridView =
                                    inflateSection(R.layout.layout_home_new_products)
                                val rlParent =
                                    productGridView.findViewById<RelativeLayout>(R.id.rl_parent)!!
                                val cvMoreInfoFirst =
                                    productGridView.findViewById<CardView>(R.id.cv_more_info)!!
                                val tvHeaderLabel =
                                    productGridView.findViewById<TextView>(R.id.tv_header_label)!!
                                val imgNewFirst =
                                    productGridView.findViewById<ImageView>(R.id.img_new_product_main)!!
                                val tvQuantity =
                                    productGridView.findViewById<TextView>(R.id.tv_quantity)!!
                                val tvProductTitle =
                                    productGridView.findViewById<TextView>(R.id.tv_product_title)!!
                                val rbFirstProduct =
                                    productGridView.findViewById<RatingBar>(R.id.rb_first_product)!!
                                val tvReviewCountFirst =
                                    productGridView.findViewById<TextView>(R.id.tv_review_count_first)!!
                                val tvFirstProductPrice =
                                    productGridView.findViewById<TextView>(R.id.tv_first_product_price)!!
                                val cvFirstProduct =
                                    productGridView.findViewById<RelativeLayout>(R.id.rl_first_product)!!

                                val imgNewSecondProduct =
                                    productGridView.findViewById<ImageView>(R.id.img_second_product)!!
                                val tvQuantitySecond =
                                    productGridView.findViewById<TextView>(R.id.tv_quantity_second)!!
                                val tvSecondProductTitle =
                                    productGridView.findViewById<TextView>(R.id.tv_second_product_title)!!
                                val rbSecondProduct =
                                    productGridView.findViewById<RatingBar>(R.id.rb_second_product)!!
                                val rbReviewCount =
                                    productGridView.findViewById<TextView>(R.id.tv_review_count)!!
                                val tvSecondPrice =
                                    productGridView.findViewById<TextView>(R.id.tv_second_price)!!
                                val cvSecondProduct =
                                    productGridView.findViewById<RelativeLayout>(R.id.rl_second_product)!!

                                val imgNewThirdProduct =
                                    productGridView.findViewById<ImageView>(R.id.img_third_product)!!
                                val tvQuantityThird =
                                    productGridView.findViewById<TextView>(R.id.tv_quantity_third)!!
                                val tvThirdProductTitle =
                                    productGridView.findViewById<TextView>(R.id.tv_third_product_title)!!
                                val rbThirdProduct =
                                    productGridView.findViewById<RatingBar>(R.id.rb_third_product)!!
                                val rbReviewCountThird =
                                    productGridView.findViewById<TextView>(R.id.tv_review_count_third)!!
                                val tvThirdPrice =
                                    productGridView.findViewById<TextView>(R.id.tv_third_price)!!
                                val cvThirdProduct =
                                    productGridView.findViewById<RelativeLayout>(R.id.rl_third_product)!!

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


                                    // stockStatus returns the text and the in-stock flag; the
                                    // color is set only when the text is non-empty.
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
                                            // With fit_image_horizontally at 1 the full-size src
                                            // is loaded; any other value loads the medium image.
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
                                    // The price line is HTML: the regular price struck through in
                                    // grey, a space, then the current price in dark grey. Example:
                                    // regular "$20" and current "$15" render as a struck "$20"
                                    // followed by "$15".
                                    tvFirstProductPrice.text = Html.fromHtml(
                                        "<s><font color=#a1a1a1>" + firstRegularPrice + "</font>" + "</s> " + "<font color=#333333>" + PriceFormatter.formatPrice(
                                            requireContext(),
                                            firstPrices.second
                                        ) + "</font>",
                                        Html.FROM_HTML_MODE_COMPACT
                                    )

                                    // The second slot's rating, stock, image and title need at
                                    // least two products; its price line is set in the separate
                                    // check below.
                                    if (dashboardItem.value!!.size > 1) {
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

                                    // The third slot is filled, including its price line, only
                                    // when there are at least three products.
                                    if (dashboardItem.value!!.size > 2) {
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

                                // Slot taps use DashboardClickListener action codes 4, 1 and 7 for
                                // the first, second and third slot, and are attached only when the
                                // list is non-empty. The more-info card below uses code 5 in every
                                // case.
                                if (!dashboardItem.value.isNullOrEmpty()) {
                                    cvFirstProduct.setOnClickListener(
                                        DashboardClickListener(
                                            this,
                                            dashboardItem,
                                            4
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
                                        DashboardClickListener(
                                            this,
                                            dashboardItem,
                                            7
                                        )
                                    )
                                }

                                cvMoreInfoFirst.setOnClickListener(
                                    DashboardClickListener(
                                        this,
                                        dashboardItem,
                                        5
                                    )
                                )

                            }
                        }
                        "prod_1xn" -> {
                            // A "recently_viewed_products" item goes to showRecentProducts and a
                            // "cart" item to bindRecentProductsSection. Both names are compared
                            // without case, and other item types add nothing.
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
                            // Inside the normal branch a web_view item becomes a nested web view
                            // among the other sections, not a bottom-sheet page.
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

            // The row's visibility follows the icons' visibility after the k2_2.L0 calls above;
            // only the eight listed icons are checked.
            val hasVisibleIcon = icons.any { it.visibility == View.VISIBLE }
            if (hasVisibleIcon) {
                llSocialIcons.setVisibility(View.VISIBLE)
            } else {
                llSocialIcons.setVisibility(View.GONE)
            }
        } ?: run {
            // Without a social links object the whole row is hidden, whatever the icons show.
            val binding = binding as FragmentDashboardBinding
            val llSocialIcons = binding.llSocialIcons
            llSocialIcons.setVisibility(View.GONE)
        }

    }




    /**
     * Opens a product in WebViewFragment2 with its permalink when the product web view setting is
     * 1 and a permalink exists, and natively otherwise. The native path first passes the product
     * and productsHasAttributes to addRecentlyViewedProduct, then opens ProductDetailFragment with
     * product_id. Example: a setting of 1 with an empty permalink still opens the native screen.
     */
    fun openProduct(value: Value, productsHasAttributes: String) {
        val shouldEnableInterface =
            defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool

        if (shouldEnableInterface != null && shouldEnableInterface == 1 && !value.permalink.isNullOrEmpty()) {
            val fragment = WebViewFragment2()
            val bundle = Bundle()
            bundle.putString("url", value.permalink)
            fragment.arguments = bundle
            (requireActivity() as HomeActivity).loadFragment(fragment)
        } else {
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            val preferenceCache = PreferenceCache.instance!!
            preferenceCache.addRecentlyViewedProduct(requireContext(), value, productsHasAttributes)
            val fragment = ProductDetailFragment()
            val args = Bundle()
            args.putInt("product_id", value.id)
            fragment.arguments = args
            (requireActivity() as HomeActivity).loadFragment(fragment)
        }
    }


    /**
     * Left title bar buttons are handled by HomeActivity, which receives the button type and this
     * fragment.
     */
    override fun onLeftButtonClick(leftButtonType: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarAction(leftButtonType, this)
    }

    /**
     * Opens the cart or the search screen for the tapped title bar button. The theme is read again
     * from PreferenceCache.getDefaultData on each tap instead of from the defaultData field.
     * isProductSearch is overwritten from show_product_search_bool before the search branch uses
     * it.
     */
    override fun onRightButtonClick(menuItemType: AMSTitleBar.RightButton) {
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val preferenceCache = PreferenceCache.instance!!
        val themeObj = PreferenceCache.getDefaultData(requireContext()).theme
        isProductSearch =
            themeObj?.app_settings?.product_settings?.show_product_search_bool == 1

        // Menu items are matched by their position: 1 opens search, 3 opens the cart
        when (menuItemType.ordinal) {
            3 -> {
                val fragment = CartFragment()
                (requireActivity() as HomeActivity).loadFragment(fragment)
            }

            1 -> {
                val fragment = SearchFragment()
                val bundle = Bundle().apply {
                    putBoolean("fromSearch", true)
                    // Product search gets search_product and post search gets search_post; both
                    // bundles carry fromSearch.
                    if (isProductSearch) {
                        putBoolean("search_product", true)
                    } else {
                        putBoolean("search_post", true)
                    }
                }
                fragment.arguments = bundle
                (requireActivity() as HomeActivity).loadFragment(fragment)
            }

            else -> {

            }
        }
    }

    /**
     * Opens the link for the tapped social icon. The return in the elvis leaves onClick when there
     * are no social links. A null link becomes an empty string passed to PriceFormatter.openUrl,
     * and views with other ids are ignored.
     */
    override fun onClick(view: View?) {
        view?.let {
            val appSocialLinks =
                defaultData.theme?.app_settings?.app_social_links ?: return
            when (it.id) {
                R.id.iv_facebook -> {
                    PriceFormatter.openUrl(
                        requireContext(),
                        appSocialLinks.facebook.orEmpty()
                    )
                }

                R.id.iv_twitter -> {
                    PriceFormatter.openUrl(
                        requireContext(),
                        appSocialLinks.twitter.orEmpty()
                    )
                }

                R.id.iv_google -> {
                    PriceFormatter.openUrl(
                        requireContext(),
                        appSocialLinks.google.orEmpty()
                    )
                }

                R.id.iv_instagram -> {
                    PriceFormatter.openUrl(
                        requireContext(),
                        appSocialLinks.instagram.orEmpty()
                    )
                }

                R.id.iv_youtube -> {
                    PriceFormatter.openUrl(
                        requireContext(),
                        appSocialLinks.youtube.orEmpty()
                    )
                }

                R.id.iv_tumblr -> {
                    PriceFormatter.openUrl(
                        requireContext(),
                        appSocialLinks.tumblr.orEmpty()
                    )
                }

                R.id.iv_linkedin -> {
                    PriceFormatter.openUrl(
                        requireContext(),
                        appSocialLinks.linkedin.orEmpty()
                    )
                }

                R.id.iv_pinterest -> {
                    PriceFormatter.openUrl(
                        requireContext(),
                        appSocialLinks.pintrest.orEmpty()
                    )
                }
            }
        }
    }
    override fun onSearchClose() {
    }




    /**
     * Hands the activity's Application to the base class.
     */
    override fun provideApplication(): Application = requireActivity().application

    /**
     * Sets up the screen in a fixed order: defaultData, title bar buttons and heading, the reviews
     * and stock settings, the left button, the first dashboard render or request, observers and
     * click listeners, the cart badge, then ads. defaultData, featuredEnabled and currencyCode
     * must be set before any section is rendered, because the builders read them.
     */
    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The check goes through Provider.getInstance but assigns the instance property; every
        // PreferenceCache guard in this method uses the same pair.
        if (PreferenceCache.Provider.getInstance() == null) {
            PreferenceCache.instance = PreferenceCache()
        }

        defaultData = PreferenceCache.getDefaultData(requireContext())

        val binding = binding as FragmentDashboardBinding

        // ── Dynamic right-button list based on app config ─────────────────────
        val rightList: ArrayList<AMSTitleBar.RightButton> = ArrayList()

        // Builds the right buttons in order. With service 4 only posts search can be added.
        // Otherwise products search comes first when enabled, then the cart when enable_cart_badge
        // is 1, and posts search only when products search was not added. Example: a service other
        // than 4 with both searches and the badge enabled gives [SEARCH, CART].
        if (defaultData.service == 4) {
            if (defaultData.theme?.dashboard_screen?.is_enable_posts_search == 1) {
                rightList.add(AMSTitleBar.RightButton.SEARCH)
            }
        } else {
            if (defaultData.theme?.dashboard_screen?.is_enable_products_search == 1) {
                isProductSearch = true
                rightList.add(AMSTitleBar.RightButton.SEARCH)
            }
            if (defaultData.theme?.app_settings?.product_settings?.enable_cart_badge == 1) {
                rightList.add(AMSTitleBar.RightButton.CART)
            }
            if (!isProductSearch) {
                if (defaultData.theme?.dashboard_screen?.is_enable_posts_search == 1) {
                    rightList.add(AMSTitleBar.RightButton.SEARCH)
                }
            }
        }
        binding.amsTitleBar.setRightButton(rightList)

        // ── Title bar label ───────────────────────────────────────────────────
        val appName: String? = defaultData.theme?.base_style?.header_app_name
        // A null or empty name keeps the title bar's own heading.
        if (appName != null && appName.isNotEmpty()) {
            binding.amsTitleBar.setTitleBarHeading(appName)
        }

        // ── Read the reviews and stock format settings from the cached settings ─
        if (PreferenceCache.Provider.getInstance() == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val settingsList: SettingsData? =
            PreferenceCache.getSettingsData(requireContext())
        // Later entries with the same id overwrite earlier ones. Example:
        // woocommerce_enable_reviews "yes" sets featuredEnabled true, "no" sets it false, and an
        // absent entry keeps false.
        if (settingsList != null) {
            for (i in 0 until settingsList.size) {
                if (settingsList[i].id == "woocommerce_enable_reviews") {
                    featuredEnabled = settingsList[i].value == "yes"
                }
                if (settingsList[i].id == "woocommerce_stock_format") {
                    currencyCode = settingsList[i].value.toString()
                }
            }
        }

        // ── Title bar visibility / left button ────────────────────────────────
        val bundle = arguments
        // Only arguments holding fromBottom true change the left button. A null is_enable_header
        // gives MENU, 1 gives MENU or NONE depending on HomeActivity.hasMenu, and any other value
        // hides the title. An exception here, such as a failed cast to HomeActivity, is printed
        // and setup continues.
        if (bundle != null) {
            try {
                if (bundle.containsKey("fromBottom")) {
                    val fromBottom = bundle.getBoolean("fromBottom")
                    if (fromBottom) {
                        if (defaultData.theme?.dashboard_screen?.is_enable_header == null) {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else if (defaultData.theme?.dashboard_screen?.is_enable_header == 1) {
                            val activity = requireActivity() as HomeActivity
                            val isDrawerVisible = activity.hasMenu()
                            if (isDrawerVisible) {
                                binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                            } else {
                                binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                            }
                        } else {
                            binding.amsTitleBar.setTitleVisibility(View.GONE)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // ── Kick off dashboard data: show the cached dashboard if there is one,
        //    otherwise keep the shimmer visible and reload it.
        binding.amsTitleBar.setTitleBarListener(this)
        // The shimmer is shown before the cache is read; the cached branch hides it at once, while
        // the refresh path leaves it to the dashboardState observer.
        binding.shimmerViewContainer.startShimmer()
        k2_2.y0(binding.shimmerViewContainer)

        if (PreferenceCache.Provider.getInstance() == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val cachedDashboard = PreferenceCache.getDashboardData(requireContext())
        // With a cached dashboard no network request is made here; fresh data then comes only from
        // pull-to-refresh.
        if (!k2_2.W(cachedDashboard)) {
            refreshContent()
        } else {
            binding.swipeRefresh.isRefreshing = false
            binding.shimmerViewContainer.stopShimmer()
            k2_2.V(binding.shimmerViewContainer)
            k2_2.y0(binding.llContainer)
            renderDashboardItems(cachedDashboard!!)
        }

        // On success the response is cached and rendered; on failure the
        // timeout image is shown instead of the content.
        (viewModel as HomeViewModel).dashboardState.observe(
            viewLifecycleOwner,
            Observer { dashboardData: NetworkResult<DashboardData>? ->
                if (dashboardData != null) {
                    // A null value is ignored. LiveData hands its latest value to a new observer
                    // once the view lifecycle is started. A result stored before this
                    // registration, or before the view was recreated, is therefore still delivered
                    // and rendered.
                    val dashboardBinding = binding as FragmentDashboardBinding
                    dashboardBinding.swipeRefresh.isRefreshing = false
                    dashboardBinding.shimmerViewContainer.stopShimmer()
                    dashboardBinding.shimmerViewContainer.visibility = View.GONE
                    dashboardBinding.llContainer.visibility = View.VISIBLE

                    if (dashboardData is NetworkResult.Success) {
                        dashboardBinding.ivTimeout.visibility = View.GONE
                        val dashboardResponse = dashboardData.value as DashboardData
                        if (PreferenceCache.Provider.getInstance() == null) {
                            PreferenceCache.instance = PreferenceCache()
                        }
                        // Saved before rendering, so the next onViewCreated can show it from the
                        // cache without a request.
                        PreferenceCache.saveDashboardData(
                            requireContext(),
                            dashboardResponse
                        )
                        renderDashboardItems(dashboardResponse)
                    } else if (dashboardData is NetworkResult.Failure) {
                        // On failure the content and shimmer are hidden and only the timeout image
                        // remains.
                        dashboardBinding.ivTimeout.visibility = View.VISIBLE
                        dashboardBinding.ivTimeout.setImageResource(R.drawable.ic_api_timeout)
                        dashboardBinding.llContainer.visibility = View.GONE
                        dashboardBinding.shimmerViewContainer.visibility = View.GONE
                    }
                }
            })

        // ── Pull-to-refresh ───────────────────────────────────────────────────
        binding.swipeRefresh.setOnRefreshListener { refreshContent() }

        // ── Live data observers: refresh the recently viewed and cart rows
        //    when the view model signals a change. ──────────────────────────────
        productViewModel.loadingLive.observe(viewLifecycleOwner, Observer { aBoolean: Boolean ->
            if (aBoolean) {
                // Only a true value reloads the row, and only after showRecentProducts has created
                // the adapter; the row reappears when the reloaded list is non-empty.
                if (::recentProductsAdapter.isInitialized) {
                    if (PreferenceCache.Provider.getInstance() == null) {
                        PreferenceCache.instance = PreferenceCache()
                    }
                    val recentProducts =
                        PreferenceCache.getRecentlyViewedProducts(requireContext())
                    recentProductsAdapter.setItems(recentProducts)
                    mRecentlyAddedProductLayoutParent.visibility =
                        if (recentProducts.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
        })

        productViewModel.errorLive.observe(viewLifecycleOwner, Observer { hasError: Boolean ->
            if (hasError) {
                // Same pattern for the cart row: only after bindRecentProductsSection has created
                // cartAdapter, with visibility following the new cart size.
                if (::cartAdapter.isInitialized) {
                    if (PreferenceCache.Provider.getInstance() == null) {
                        PreferenceCache.instance = PreferenceCache()
                    }
                    val cartProducts = PreferenceCache.getCartProducts(requireContext())
                    cartAdapter.setItems(cartProducts)
                    cartLayoutParent.visibility =
                        if (cartProducts.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
        })

        // ── Click handling for the social media icons ─────────────────────────
        val tileIds = arrayOf<View>(
            binding.ivFacebook,
            binding.ivGoogle,
            binding.ivLinkedin,
            binding.ivInstagram,
            binding.ivTwitter,
            binding.ivPinterest,
            binding.ivYoutube,
            binding.ivTumblr
        )
        // Every icon sends its taps to onClick, which picks the link by view id.
        for (id in tileIds.indices) {
            tileIds[id].setOnClickListener(this)
        }

        // ── Cart badge count ──────────────────────────────────────────────────
        if (PreferenceCache.Provider.getInstance() == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val count = PreferenceCache.getCartProducts(requireContext()).size
        // With an empty cart the badge is hidden but HomeActivity still receives "0"; otherwise
        // the badge is visible with the count, for example "3" for three cart products.
        if (count == 0) {
            binding.amsTitleBar.setCartCount(View.GONE, count.toString())
            (activity as HomeActivity).updateCartCount(count.toString())
        } else {
            binding.amsTitleBar.setCartCount(View.VISIBLE, count.toString())
            (activity as HomeActivity).updateCartCount(count.toString())
        }

        // A second observer on the same errorLive updates the title bar badge and HomeActivity's
        // count from the cart each time it emits true.
        productViewModel.errorLive.observe(viewLifecycleOwner, Observer { hasError: Boolean ->
            if (hasError) {
                if (PreferenceCache.Provider.getInstance() == null) {
                    PreferenceCache.instance = PreferenceCache()
                }
                val cartCount = PreferenceCache.getCartProducts(requireContext()).size
                if (cartCount == 0) {
                    (binding as FragmentDashboardBinding).amsTitleBar.setCartCount(View.GONE, cartCount.toString())
                    (activity as HomeActivity).updateCartCount(cartCount.toString())
                } else {
                    (binding as FragmentDashboardBinding).amsTitleBar.setCartCount(View.VISIBLE, cartCount.toString())
                    (activity as HomeActivity).updateCartCount(cartCount.toString())
                }
            }
        })

        // ── Ads: AdLoader when an implementation version other than "1" is set;
        //    otherwise only the dashboard ad settings are read. ─────────────────
        requireActivity()
        val implementationVersion = defaultData.theme?.app_monetization?.implementation_version

        // Example: "2" loads ads through AdLoader for the "home_screen" placement into the top and
        // bottom containers, while "1", null or "" take the else branch.
        if (!implementationVersion.isNullOrEmpty() && implementationVersion != "1") {
            AdLoader(requireActivity()).loadAds(
                defaultData,
                "home_screen",
                binding.llAdTop,
                binding.llAdBottom
            )
        } else {
            // The else branch reads ad settings only when the android monetization object exists,
            // dashboard_page_toggle passes k2_2.c0 and dashboard_page_ads passes k2_2.W.
            val android = defaultData.theme?.app_monetization?.android
            if (android != null) {
                val pageToggle = android.dashboard_page_toggle
                if (pageToggle != null && k2_2.c0(pageToggle)) {
                    val dashboardPageAds = android.dashboard_page_ads
                    if (dashboardPageAds != null && k2_2.W(dashboardPageAds)) {
                        // No ad is loaded on this path; its settings are only read.
                        val rawAdData = dashboardPageAds.first()
                        requireActivity()
                        rawAdData.ad_unit_id
                        rawAdData.ad_position
                        binding.llAdTop
                        binding.llAdBottom
                    }
                }
            }
        }
    }
}
