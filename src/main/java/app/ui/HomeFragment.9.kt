package app.ui

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.utils.AdLoader
import app.base.BaseFragment
import app.base.ItemAdapter
import app.databinding.FragmentDashboardBinding
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.titlebar.TitleBarListener
import app.viewmodel.HomeViewModel
import app.viewmodel.ProductDetailViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.DashboardData
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.cart.CartProductItem
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.settings.SettingsData
import com.peldeno.app220990.ui.activities.HomeActivity

class HomeFragment : BaseFragment(),
    TitleBarListener,
    View.OnClickListener {

    lateinit var mRecentlyAddedProductLayoutParent: RelativeLayout
    lateinit var mCartLayoutParent: RelativeLayout

    lateinit var defaultData: DefaultData
    var featuredEnabled = false

    // Adapters for the recently-viewed-products and cart-preview rows.
    lateinit var recentProductsAdapter: ItemAdapter<Value>
    lateinit var cartProductsAdapter: ItemAdapter<CartProductItem>

    var isProductSearch: Boolean = false
    var currencyCode = ""

    // Its events refresh the recently viewed row, the cart row and the cart badge.
    private val viewModel by activityViewModels<ProductDetailViewModel>()

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Every cache access in this method is preceded by this guard, so the !! that follows
        // never meets a null instance.
        if (PreferenceCache.Provider.getInstance() == null) {
            PreferenceCache.instance = PreferenceCache()
        }

        defaultData = PreferenceCache.Provider.getInstance()!!.getDefaultData(requireContext())

        val binding = requireBinding() as FragmentDashboardBinding

        // ── Dynamic right-button list based on app config ─────────────────────
        val rightList: ArrayList<AMSTitleBar.c_2> = ArrayList()

        // Service 4 gets at most a posts SEARCH button and never a CART button, whatever the cart
        // badge setting says.
        if (defaultData.service == 4) {
            if (defaultData.theme?.dashboard_screen?.is_enable_posts_search == 1) {
                rightList.add(AMSTitleBar.c_2.SEARCH)
            }
        } else {
            if (defaultData.theme?.dashboard_screen?.is_enable_products_search == 1) {
                isProductSearch = true
                rightList.add(AMSTitleBar.c_2.SEARCH)
            }
            if (defaultData.theme?.app_settings?.product_settings?.enable_cart_badge == 1) {
                rightList.add(AMSTitleBar.c_2.CART)
            }
            // Posts search is offered here only when product search was not, so this branch never
            // shows two SEARCH buttons. The order is product search, then cart, then posts search.
            if (!isProductSearch) {
                if (defaultData.theme?.dashboard_screen?.is_enable_posts_search == 1) {
                    rightList.add(AMSTitleBar.c_2.SEARCH)
                }
            }
        }
        binding.titleBar.setRightButton(rightList)

        // ── Title bar label ───────────────────────────────────────────────────
        val appName: String? = defaultData.theme?.base_style?.header_app_name
        // A null or empty name keeps the heading the title bar already has.
        if (appName != null && appName.isNotEmpty()) {
            binding.titleBar.setTitleBarHeading(appName)
        }

        // ── Read the reviews and stock format settings from the cached settings ─
        if (PreferenceCache.Provider.getInstance() == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val settingsList: SettingsData? =
            PreferenceCache.Provider.getInstance()!!.getSettingsData(requireContext())
        if (settingsList != null) {
            // Later entries with the same id overwrite earlier ones. If no entry matches, the
            // values stay false and "". Only the exact value "yes" turns featuredEnabled on.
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
        if (bundle != null) {
            // A failed cast to HomeActivity is caught and printed here, so the rest of the setup
            // still runs.
            try {
                if (bundle.containsKey("fromBottom")) {
                    val fromBottom = bundle.getBoolean("fromBottom")
                    if (fromBottom) {
                        // This runs only when the "fromBottom" argument is true. Otherwise the
                        // left button and title keep whatever state the layout gave them. A null
                        // header flag shows MENU, 1 defers to the side menu setting, and any other
                        // value hides the title.
                        if (defaultData.theme?.dashboard_screen?.is_enable_header == null) {
                            binding.titleBar.setLeftButton(AMSTitleBar.b_2.MENU)
                        } else if (defaultData.theme?.dashboard_screen?.is_enable_header == 1) {
                            val activity = requireActivity() as HomeActivity
                            val isDrawerVisible = activity.isSideMenuEnabled()
                            if (isDrawerVisible) {
                                binding.titleBar.setLeftButton(AMSTitleBar.b_2.MENU)
                            } else {
                                binding.titleBar.setLeftButton(AMSTitleBar.b_2.NONE)
                            }
                        } else {
                            binding.titleBar.setTitleVisibility(View.GONE)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // ── Kick off dashboard data: show the cached dashboard if there is one,
        //    otherwise keep the shimmer visible and reload it.
        binding.titleBar.setTitleBarListener(this)
        binding.shimmerViewContainer.a()
        k2_2.y0(binding.shimmerViewContainer)

        if (PreferenceCache.Provider.getInstance() == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val cachedDashboard = PreferenceCache.Provider.getInstance()!!.getDashboardData(requireContext())
        if (!k2_2.W(cachedDashboard)) {
            refreshContent()
        } else {
            binding.swipeRefresh.isRefreshing = false
            binding.shimmerViewContainer.b()
            k2_2.V(binding.shimmerViewContainer)
            k2_2.y0(binding.llContainer)
            renderDashboardItems(cachedDashboard!!)
        }

        // On success the response is cached and rendered; on failure the
        // timeout image is shown instead of the content.
        (requireViewModel() as HomeViewModel).liveDataDashboard.observe(
            viewLifecycleOwner,
            Observer { dashboardData: NetworkResult<Any>? ->
                if (dashboardData != null) {
                    val dashboardBinding = requireBinding() as FragmentDashboardBinding
                    dashboardBinding.swipeRefresh.isRefreshing = false
                    dashboardBinding.shimmerViewContainer.b()
                    dashboardBinding.shimmerViewContainer.visibility = View.GONE
                    dashboardBinding.llContainer.visibility = View.VISIBLE

                    // A result that is neither Success nor Failure only clears the refresh
                    // indicator and shows the container, leaving the timeout image as it was.
                    if (dashboardData is NetworkResult.Success) {
                        dashboardBinding.ivTimeout.visibility = View.GONE
                        // This cast throws if a Success ever carries something other than
                        // DashboardData.
                        val dashboardResponse = dashboardData.value as DashboardData
                        if (PreferenceCache.Provider.getInstance() == null) {
                            PreferenceCache.instance = PreferenceCache()
                        }
                        // The response is saved before rendering, so the next time this view is
                        // created it can show this data without waiting for the network.
                        PreferenceCache.Provider.getInstance()!!.saveDashboardData(
                            requireContext(),
                            dashboardResponse
                        )
                        renderDashboardItems(dashboardResponse)
                    } else if (dashboardData is NetworkResult.Failure) {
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
        viewModel.loadingLive.observe(viewLifecycleOwner, Observer { aBoolean: Boolean ->
            if (aBoolean) {
                // Events that arrive before the recent products adapter is assigned are dropped.
                // The row then shows whatever it is filled with later.
                if (::recentProductsAdapter.isInitialized) {
                    if (PreferenceCache.Provider.getInstance() == null) {
                        PreferenceCache.instance = PreferenceCache()
                    }
                    val recentProducts =
                        PreferenceCache.Provider.getInstance()!!.getRecentlyViewedProducts(requireContext())
                    recentProductsAdapter.updateItems(recentProducts)
                    mRecentlyAddedProductLayoutParent.visibility =
                        if (recentProducts.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
        })

        // A true value reloads the cart row. Events that arrive before the cart adapter is
        // assigned are dropped, not queued.
        viewModel.errorLive.observe(viewLifecycleOwner, Observer { hasError: Boolean ->
            if (hasError) {
                if (::cartProductsAdapter.isInitialized) {
                    if (PreferenceCache.Provider.getInstance() == null) {
                        PreferenceCache.instance = PreferenceCache()
                    }
                    val cartProducts = PreferenceCache.Provider.getInstance()!!.getCartProducts(requireContext())
                    cartProductsAdapter.updateItems(cartProducts)
                    mCartLayoutParent.visibility =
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
        // All eight icons report to this fragment's onClick, which has to tell them apart by view.
        for (id in tileIds.indices) {
            tileIds[id].setOnClickListener(this)
        }

        // ── Cart badge count ──────────────────────────────────────────────────
        if (PreferenceCache.Provider.getInstance() == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        // The count is the number of cart items. For example, 3 items makes the badge VISIBLE with
        // "3", and 0 hides it. The activity is told the count in both cases.
        val count = PreferenceCache.Provider.getInstance()!!.getCartProducts(requireContext()).size
        if (count == 0) {
            // The cast throws if the fragment is detached or hosted by another activity.
            binding.titleBar.a(View.GONE, count.toString())
            (activity as HomeActivity).updateCartCount(count.toString())
        } else {
            binding.titleBar.a(View.VISIBLE, count.toString())
            (activity as HomeActivity).updateCartCount(count.toString())
        }

        // This is a second observer on the same LiveData as the cart row observer. One true value
        // refreshes both the cart row and the badge counts.
        viewModel.errorLive.observe(viewLifecycleOwner, Observer { hasError: Boolean ->
            if (hasError) {
                if (PreferenceCache.Provider.getInstance() == null) {
                    PreferenceCache.instance = PreferenceCache()
                }
                val cartCount = PreferenceCache.Provider.getInstance()!!.getCartProducts(requireContext()).size
                if (cartCount == 0) {
                    (requireBinding() as FragmentDashboardBinding).titleBar.a(View.GONE, cartCount.toString())
                    (activity as HomeActivity).updateCartCount(cartCount.toString())
                } else {
                    (requireBinding() as FragmentDashboardBinding).titleBar.a(View.VISIBLE, cartCount.toString())
                    (activity as HomeActivity).updateCartCount(cartCount.toString())
                }
            }
        })

        // ── Ads: AdLoader when an implementation version other than "1" is set;
        //    otherwise only the dashboard ad settings are read. ─────────────────
        requireActivity()
        val implementationVersion = defaultData.theme?.app_monetization?.implementation_version

        // A null, empty or "1" version takes the else branch. Any other value, such as "2", hands
        // both ad containers to AdLoader under "home_screen".
        if (!implementationVersion.isNullOrEmpty() && implementationVersion != "1") {
            AdLoader(requireActivity()).loadAds(
                defaultData,
                "home_screen",
                binding.llAdTop,
                binding.llAdBottom
            )
        } else {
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
