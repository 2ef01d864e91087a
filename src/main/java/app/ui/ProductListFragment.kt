/*
 * Shows a paged product list with its title bar, ads, filter, sort and cart badge. onViewCreated
 * reads cached settings and arguments into queryParams and the view model's endpoint fields,
 * starts the filter-options fetch, and calls resetData, whose single collector feeds fetched pages
 * to the list view. Sort and filter choices come back through the activity-scoped
 * FilterSortViewModel; each observer first checks that the choice belongs to this fragment, then
 * edits the query and calls resetData again. Taps and add-to-cart events are resolved against
 * products, which setItems and clear keep in step with the list view's pages, and cart edits go
 * through PreferenceCache before the badge is refreshed.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.compose.ui.platform.u2_2
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.listing.ListingCallback
import com.appmysite.baselibrary.custompost.AMSPostListView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.cart.CartProductItem
import com.peldeno.app220990.ui.activities.HomeActivity
import app.network.api.ApiService
import app.network.api.PreferenceCache
import app.network.api.NetworkResult
import com.peldeno.app220990.databinding.FragmentProductListBinding
import app.utils.AdLoader
import app.utils.PriceFormatter
import app.viewmodel.ProductFilterListCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.appmysite.baselibrary.custompost.ProductItem
import com.appmysite.baselibrary.custompost.PostListListener
import app.network.ServiceLocator
import app.repository.ProductListRepository
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.viewmodel.CartViewModel
import app.viewmodel.ProductListViewModel
import app.viewmodel.FilterSortViewModel
import fragments.CartFragment

/**
 * Registers itself as listener for the title bar, the post list view and the view model
 * (viewModel.listener), so their events arrive through the override methods below.
 */
class ProductListFragment :
    BaseFragment<ProductListViewModel, FragmentProductListBinding, ProductListRepository>(),
    TitleBarListener,
    PostListListener,
    ListingCallback {

    /**
     * Set from settings in onViewCreated, but onRightButtonClick reads settings again before use,
     * so only that fresh value decides the search mode.
     */
    private var showSearch = false

    /**
     * True only after the filter options last loaded successfully; onFilterClick opens nothing
     * while it is false.
     */
    private var hasData = false

    /**
     * Holds limit, order, orderby and, when out-of-stock items are hidden, stock_status; resetData
     * hands this same map to the view model on every reload.
     */
    private val queryParams: HashMap<String, Any> = HashMap()

    /**
     * Scoped to the activity, so the filter and sort screens share it; its list field decides
     * which list's observers react to a choice.
     */
    val sortViewModel by activityViewModels<FilterSortViewModel>()
    private val loadingViewModel by activityViewModels<CartViewModel>()
    private val cartViewModel by activityViewModels<CartViewModel>()

    /**
     * Local copy of every item the list view has loaded across pages; click and cart handlers find
     * a Value here by comparing ids as strings.
     */
    val products: MutableList<Value> = ArrayList()

    /**
     * Anything other than 1 in the show_filter_on_listing_page setting hides the filter control;
     * hideSort follows the same rule for sorting.
     */
    private var hideFilter = true

    private var hideSort = true

    /**
     * Keeps the collector started in resetData so repeated resets reuse one live collector instead
     * of stacking new ones.
     */
    private var fetchCollectJob: Job? = null

    /** The order this list starts with (order, orderby, false), which the sort screen's clear restores. */
    private var defaultSort: Triple<String, String, Boolean>? = null

    override fun getViewModelClass() = ProductListViewModel::class.java

    /**
     * The repository calls through the ApiService that ServiceLocator builds from the base class's
     * remoteDataSource.
     */
    override fun createRepository() = ProductListRepository(ServiceLocator.create(remoteDataSource) as ApiService)

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentProductListBinding {
        // The required views are checked in a fixed order, and missingId is advanced before each
        // check, so the exception names the first one absent; for example, with adView and
        // adViewBottom present but no postView, it names postView.
        val view = inflater.inflate(R.layout.fragment_product_list, container, false)
        // Id of the first required view that is missing from the layout
        var missingId = R.id.adView
        val adView: LinearLayout? = u2_2.z(view, R.id.adView)
        if (adView != null) {
            missingId = R.id.adViewBottom
            val adViewBottom: LinearLayout? = u2_2.z(view, R.id.adViewBottom)
            if (adViewBottom != null) {
                missingId = R.id.postView
                val postView: AMSPostListView? = u2_2.z(view, R.id.postView)
                if (postView != null) {
                    missingId = R.id.progress_bar
                    val progressBar: ProgressBar? = u2_2.z(view, R.id.progress_bar)
                    if (progressBar != null) {
                        missingId = R.id.title_bar_posts
                        val titleBarPosts: AMSTitleBar? = u2_2.z(view, R.id.title_bar_posts)
                        if (titleBarPosts != null) {
                            // The layout root is cast to RelativeLayout, so a layout with a
                            // different root type fails here with a ClassCastException.
                            return FragmentProductListBinding(
                                view as RelativeLayout, adView, adViewBottom, postView, progressBar, titleBarPosts
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    /**
     * Scans every setting and keeps the value of the last one with the stock-format id; with no
     * settings or no match the format is an empty string.
     */
    override fun getStockFormatPair(): Pair<String, Context> {
        if (PreferenceCache.instance == null) PreferenceCache.instance = PreferenceCache()
        val settings = PreferenceCache.getSettingsData(requireContext())
        var stockFormat = ""
        if (settings != null) {
            val size = settings.size
            for (i in 0 until size) {
                if (settings[i].id == "woocommerce_stock_format") {
                    stockFormat = settings[i].value.toString()
                }
            }
        }
        return Pair(stockFormat, requireContext())
    }

    /**
     * Clearing products together with the list view's pagination makes the next fetch start from
     * the first page with an empty local copy; limit 20 is the page size sent with each request.
     */
    fun resetData() {
        products.clear()
        binding.postView.resetPagination()
        queryParams["limit"] = 20
        viewModel.queryParams = queryParams

        // One collector on the view's lifecycleScope feeds fetch results to the list view; a later
        // call only refreshes what it collects.
        if (fetchCollectJob?.isActive != true) fetchCollectJob =
            viewLifecycleOwner.lifecycleScope.launch { viewModel.filterFlow.collect { binding.postView.onFetchSuccess(it) } }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // PreferenceCache.instance is created on first need before any cache call; the same guard
        // precedes every later cache access in this class.
        if (PreferenceCache.instance == null) PreferenceCache.instance = PreferenceCache()
        viewModel.defaultData = PreferenceCache.getDefaultData(requireContext())

        if (PreferenceCache.instance == null) PreferenceCache.instance = PreferenceCache()
        val defaultData = PreferenceCache.getDefaultData(requireContext())

        viewModel.listener = this

        // Only an implementation version other than "1", empty or null loads ads through AdLoader
        // into the top and bottom ad containers.
        when (defaultData.theme?.app_monetization?.implementation_version) {
            "1", "", null -> {}
            else -> {
                AdLoader(requireActivity()).loadAds(
                    defaultData, "product_list", binding.adView, binding.adViewBottom
                )
            }
        }

        binding.postView.setListener(this)

        binding.titleBarPosts.setTitleBarListener(this)
        // A list opened from the bottom bar gets a menu button when the host activity has a menu,
        // otherwise none; a host that is not HomeActivity throws here and the catch only prints
        // it.
        arguments?.let {
            try {
                if (it.containsKey("fromBottom")) {
                    val fromBottom = it.getBoolean("fromBottom")
                    if (fromBottom) {
                        (requireActivity() as HomeActivity).also {
                            if (it.hasMenu()) {
                                binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButton.MENU)
                            } else {
                                binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButton.NONE)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Any exception in this block skips the rest of it, including the order setup, and is only
        // printed.
        try {
            queryParams.run {
                if (PreferenceCache.instance == null) PreferenceCache.instance = PreferenceCache()
                PreferenceCache.getSettingsData(requireContext())?.also { settings ->
                    val ratingItems = settings.filter { it.id == "woocommerce_enable_review_rating" }
                    val stockItems = settings.filter { it.id == "woocommerce_hide_out_of_stock_items" }
                    // When the shop hides out-of-stock items, each request asks only for in-stock
                    // products.
                    if (stockItems.isNotEmpty() && stockItems[0].value == "yes") put("stock_status", "instock")
                    if (ratingItems.isNotEmpty() && ratingItems[0].value == "yes") {
                        (viewModel as ProductListViewModel).enableRating = true
                    }
                }
                (viewModel as ProductListViewModel).productBaseEndPoint = arguments?.getString("product_url").toString()
                (viewModel as ProductListViewModel).sortKey = arguments?.getString("product_url").toString()
                binding.titleBarPosts.setTitleBarHeading(arguments?.getString("productListTitle").toString())
                // The filter options are fetched on the fragment's lifecycleScope from the
                // filter_url argument; the result arrives later through filterListLive.
                lifecycleScope.launch { ProductFilterListCoroutine(viewModel, arguments?.getString("filter_url").toString()).perform() }
                if (PreferenceCache.instance == null) PreferenceCache.instance = PreferenceCache()
                val sortDescription =
                    PriceFormatter.getSortOrder(PreferenceCache.getSettingsData(requireContext()))
                // Arguments win over the shop default; getSortOrder's pair holds orderby first and
                // order second, so with no arguments order takes its second part and orderby its
                // first.
                val order = arguments?.getString("order") ?: sortDescription.second
                val orderBy = arguments?.getString("order_by") ?: sortDescription.first
                queryParams["order"] = order
                queryParams["orderby"] = orderBy
                // The false third value marks the sort as not chosen by the user; the same triple
                // is kept as defaultSort for the sort screen's clear.
                sortViewModel.pendingFilter = Triple(order, orderBy, false)
                defaultSort = sortViewModel.pendingFilter
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Grid style only when the theme setting is exactly "grid"; any other value, or none,
        // gives the list style.
        binding.postView.setViewStyle(
            defaultData.theme?.app_settings?.product_settings?.product_view_style == "grid"
        )
        hideFilter = defaultData.theme?.app_settings?.product_settings?.show_filter_on_listing_page != 1
        hideSort = defaultData.theme?.app_settings?.product_settings?.show_sort_on_listing_page != 1
        binding.postView.hideFilterAndSort(hideFilter, hideSort)
        // Runs after queryParams and the endpoint fields are set, so the first fetch uses them.
        resetData()

        // A successful load publishes the options to the shared filter screen and enables the
        // filter button; a failure disables it again.
        viewModel.filterListLive.observe(viewLifecycleOwner) {
            hasData = when (it) {
                is NetworkResult.Success -> {
                    sortViewModel.filters.value = it.value
                    true
                }
                is NetworkResult.Failure -> false
            }
        }

        // Search and cart buttons are added only for settings equal to 1; with no product settings
        // the right buttons are never set.
        var list = mutableListOf<AMSTitleBar.RightButton>()
        defaultData.theme?.app_settings?.product_settings?.let { productSettings ->
            if (productSettings.show_product_search_bool == 1) {
                showSearch = true
                list.add(AMSTitleBar.RightButton.SEARCH)
            }
            // Add cart icon to right side
            if (productSettings.enable_cart_badge == 1) {
                list.add(AMSTitleBar.RightButton.CART)
            }
            binding.titleBarPosts.setRightButton(list)
        }

        sortViewModel.filterChange.observe(viewLifecycleOwner) {
            // A sort chosen for another list, or before this one opened, is not this list's.
            if (sortViewModel.list !== this@ProductListFragment) return@observe
            // The third value records whether the user applied a sort, which the list view shows
            // together with the filter state; resetData then reloads from page one.
            queryParams["order"] = it.first
            queryParams["orderby"] = it.second
            sortViewModel.isSortApplied = it.third
            binding.postView.updateFilterSortState(sortViewModel.isFilterApplied, sortViewModel.isSortApplied)
            resetData()
        }

        sortViewModel.sortOrder.observe(viewLifecycleOwner) {
            // Likewise a filter chosen for another list.
            if (sortViewModel.list !== this@ProductListFragment) return@observe
            // The progress bar stays visible until onLoadingFinished hides it.
            binding.progressBar.visibility = View.VISIBLE
            // An empty filter string restores sortKey to the base endpoint; any other string is
            // appended to the current sortKey, so with base "P" a filter "&x" gives "P&x".
            if (it == "") {
                sortViewModel.isFilterApplied = false
                (viewModel as ProductListViewModel).sortKey =
                    (viewModel as ProductListViewModel).productBaseEndPoint
            } else {
                sortViewModel.isFilterApplied = true
                (viewModel as ProductListViewModel).sortKey += it
            }
            binding.postView.updateFilterSortState(sortViewModel.isFilterApplied, sortViewModel.isSortApplied)
            resetData()
        }

        if (defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty() ||
            defaultData.theme?.app_monetization?.implementation_version == "1"
        ) {
            try {
                defaultData.theme?.app_monetization?.android?.product_list_page_toggle?.run {
                    if (this != 0) {
                        if (defaultData.theme?.app_monetization?.android?.product_lists_page_ads != null) {
                            if (defaultData.theme?.app_monetization?.android?.product_lists_page_ads?.size!! > 0) {
                                defaultData.theme?.app_monetization?.android?.product_lists_page_ads?.get(0)?.ad_unit_id?.let {
                                    if (it != "") {
                                        // No ad loader is used on this page
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Sets the badge once on entry; later cart changes update it through CartBadgeObserver.
        updateCartCount()
        // A product added on a screen opened from this list shows in its cart count too.
        cartViewModel.loadingLive.observe(viewLifecycleOwner, CartBadgeObserver(this))
    }

    /**
     * The host activity handles the left button, such as menu or back, with this fragment as
     * context.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarAction(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        if (PreferenceCache.instance == null) PreferenceCache.instance = PreferenceCache()
        val settings = PreferenceCache.getDefaultData(requireContext()).theme?.app_settings?.product_settings
        // Read again so the search screen matches the current settings: product search when
        // enabled, post search otherwise.
        showSearch = settings?.show_product_search_bool == 1

        // Ordinal 1 is the search button
        when (button.ordinal) {
            1 -> {
                navigateTo(
                    SearchFragment().apply {
                        arguments = Bundle().apply {
                            putBoolean("fromSearch", true)
                            if (showSearch) {
                                putBoolean("search_product", true)
                            } else {
                                putBoolean("search_post", true)
                            }
                        }
                    }
                )
            }
            // Ordinal 3 opens the cart screen; other buttons do nothing here.
            3 -> navigateTo(CartFragment())
        }
    }

    override fun onTitleClick() {}

    override fun onSearchClose() {}

    /**
     * In grid mode the stepper edits the cart directly: quantity 0 removes the product, a product
     * already in the cart gets the new quantity, and any other product is added as a new cart
     * item. In list mode the tap opens the product instead.
     */
    override fun onAddToCart(itemId: ProductItem, isGrid: Boolean, quantity: Int) {
        val data = products.filter { value ->
            value.id.toString() == itemId.id
        }
        if (isGrid) {
            val product = data[0]
            if (PreferenceCache.instance == null) PreferenceCache.instance = PreferenceCache()
            // indexOfFirst gives -1 when the product is not yet in the cart, which routes to the
            // add branch.
            val positionToAdd = PreferenceCache.getCartProducts(requireContext())
                .indexOfFirst { it.value?.id == product.id }
            if (quantity == 0) {
                if (PreferenceCache.instance == null) PreferenceCache.instance = PreferenceCache()
                PreferenceCache.removeCartProduct(positionToAdd, requireContext())
            } else if (positionToAdd >= 0) {
                if (PreferenceCache.instance == null) PreferenceCache.instance = PreferenceCache()
                PreferenceCache.updateCartQuantityById(product.id, requireContext(), quantity.toString())
            } else {
                val item = CartProductItem().apply {
                    if (PreferenceCache.instance == null) PreferenceCache.instance = PreferenceCache()
                    // The pair from getPrices is swapped, so priceDetails.first is its second
                    // value; with ("20", "15") the old price is "20" and the price "15", while
                    // ("20", "") gives a price of "20".
                    val priceDetails = PriceFormatter.getPrices(
                        product, PreferenceCache.getDefaultData(requireContext())
                    ).let { Pair(it.second, it.first) }
                    name = product.name.toString()
                    oldPrice = priceDetails.second
                    val salePrice = priceDetails.first
                    price = if (salePrice.isNullOrEmpty()) priceDetails.second else salePrice
                    this.quantity = quantity.toString()
                    imageUrl = product.images?.getOrNull(0)?.medium.orEmpty()
                    id = product.id
                    points = 0
                    stockStatus = product.stock_status
                    value = product
                    onSale = product.on_sale
                    originalProduct = product
                }
                if (PreferenceCache.instance == null) PreferenceCache.instance = PreferenceCache()
                PreferenceCache.addToCart(requireContext(), item)
            }
            // After a grid cart edit the badge is refreshed, and setting updatingLive to true
            // tells other observers of the shared cart state that the cart changed.
            updateCartCount()
            cartViewModel.updatingLive.observe(viewLifecycleOwner, CartBadgeObserver(this))
            loadingViewModel.updatingLive.value = true
            return
        }
        if (data.isNotEmpty() && data.size == 1) {
            val product = data[0]
            updateProductDetail(product, itemId.id?.toInt()!!)
        }
    }

    /**
     * An empty cart hides the title-bar badge; a non-empty cart shows the count both there and in
     * the activity's bottom cart bubble.
     */
    fun updateCartCount() {
        if (PreferenceCache.instance == null) PreferenceCache.instance = PreferenceCache()
        val cartSize = PreferenceCache.getCartProducts(requireContext()).size
        if (cartSize == 0) {
            binding.titleBarPosts.setCartCount(View.GONE, cartSize.toString())

        } else {
            binding.titleBarPosts.setCartCount(View.VISIBLE, cartSize.toString())
            // Update bottom cart bubble
            (activity as HomeActivity).updateCartCount(cartSize.toString())
        }
    }

    /**
     * With no web-view setting, the product is recorded as recently viewed and the native detail
     * screen opens. With the setting at 1 and a non-empty permalink, the product page opens in a
     * web view and is not recorded; any other value falls back to the native screen.
     */
    fun updateProductDetail(value: Value, id: Int) {
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val themeData = PreferenceCache.getDefaultData(requireContext())
        if (themeData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == null) {
            if (PreferenceCache.instance == null) PreferenceCache.instance = PreferenceCache()
            PreferenceCache.instance!!.addRecentlyViewedProduct(
                requireContext(), value, ""
            )
            navigateTo(ProductDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt("product_id", id)
                }
            })
        } else {
            if (PreferenceCache.instance == null) PreferenceCache.instance = PreferenceCache()
            PreferenceCache.getDefaultData(requireContext())
                .theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let { enableWebView ->
                    if (enableWebView == 1 && !value.permalink.isNullOrEmpty()) {
                        navigateTo(
                            WebViewFragment2().apply {
                                arguments = Bundle().apply {
                                    putString("url", value.permalink)
                                }
                            }
                        )
                        return
                    }
                    if (PreferenceCache.instance == null) PreferenceCache.instance = PreferenceCache()
                    PreferenceCache.instance!!.addRecentlyViewedProduct(
                        requireContext(), value, ""
                    )
                    navigateTo(
                        ProductDetailFragment().apply {
                            arguments = Bundle().apply {
                                putInt("product_id", id)
                            }
                        }
                    )
                }
        }
    }

    override fun onSelected() {}

    override fun onSearchTextChanged(text: String) {}

    /**
     * Each loaded page is appended, so products grows with pagination until clear or resetData
     * empties it.
     */
    override fun setItems(list: List<Value>?) {
        products.addAll(list ?: ArrayList())
    }

    override fun clear() {
        products.clear()
    }

    override fun onItemClick(itemId: ProductItem) {
        val data = products.filter { value ->
            value.id.toString() == itemId.id
        }
        // Opens a product only when exactly one loaded item has the tapped id.
        if (data.isNotEmpty() && data.size == 1) {
            val product = data[0]
            updateProductDetail(product, itemId.id?.toInt()!!)
        }
    }

    override fun onLoadingFinished() {
        binding.progressBar.visibility = View.GONE
    }

    override fun onDeSelect() {}

    /**
     * The filter screen needs loaded options, so it opens only when hasData is true; sorting needs
     * none.
     */
    override fun onFilterClick() {
        if (hasData) {
            openFilterAndSort()
            navigateTo(ProductFilterFragment())
        }
    }

    override fun onSortClick() {
        openFilterAndSort()
        navigateTo(SortFragment())
    }

    /** This list's order and filter options go to the filter and sort screens, which serve it from now. */
    private fun openFilterAndSort() {
        // The current order is read back from queryParams with the user-applied flag false; the
        // filter options are passed only when their last load succeeded, otherwise null.
        val sort = Triple(queryParams["order"].toString(), queryParams["orderby"].toString(), false)
        sortViewModel.openFrom(this, sort, defaultSort, (viewModel.filterListLive.value as? NetworkResult.Success)?.value)
    }

    /**
     * Gives the base class the host activity's Application.
     */
    override fun provideApplication(): Application {
        return requireActivity().application
    }

    companion object {
        const val DEFAULT_POSITION: Int = 0
    }
}
