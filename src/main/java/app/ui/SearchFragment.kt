/*
 * Shows a list of recent search terms for one search type and opens the matching results screen
 * for a typed or tapped query. The type comes from argument flags read in onViewCreated and
 * checked in the order post, page, product, then custom. That same order picks the preference key
 * that loadSearchHistory reads and the open method that onSearchTextChanged calls. Each history
 * list is parsed from JSON, passed to a TextSelectHolder adapter and also kept in a field.
 * onSearchTextChanged then appends to that same list object before saving it through
 * PreferenceCache. Every open method packs searchQuery and related values into a Bundle and
 * navigates to a list fragment.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.u2_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.settings.SettingsDataItem
import com.peldeno.app220990.ui.activities.HomeActivity
import app.ui.adapters.TextSelectHolder
import app.base.BaseFragment
import app.network.api.ApiService
import app.network.api.PreferenceCache
import com.peldeno.app220990.databinding.FragmentSearchBinding
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.network.ServiceLocator
import app.repository.ProductListRepository
import app.viewmodel.ProductPagingViewModel

/**
 * The type parameters tie the base fragment to ProductPagingViewModel, the FragmentSearchBinding
 * built below and ProductListRepository. The title bar reports clicks and text changes back
 * through TitleBarListener once onViewCreated registers it.
 */
class SearchFragment : BaseFragment<ProductPagingViewModel, FragmentSearchBinding, ProductListRepository>(),
    TitleBarListener {
    /**
     * Read from the "fromSearch" argument; when true, onViewCreated removes the right title-bar
     * button and switches the centre to search mode.
     */
    var fromSearch: Boolean = false
    /**
     * The type flags are set from arguments in onViewCreated and tested in the order post, page,
     * product. If several are true, the earliest wins, and if none is true the custom path runs.
     */
    var searchPost: Boolean = false
    var searchPage: Boolean = false
    var searchProduct: Boolean = false
    /**
     * Taken from the "fromBottom" argument. It shows a MENU left button and routes BACK to the
     * back dispatcher. It also stops the custom, page and post open methods from registering this
     * fragment with HomeActivity.
     */
    var fromBottom: Boolean = false
    /**
     * Each list is null until loadSearchHistory or the first accepted query fills it. After
     * loadSearchHistory, each holds the same object that was passed to that type's adapter.
     */
    var postHistory: ArrayList<String>? = null
    var pageHistory: ArrayList<String>? = null
    var customHistory: ArrayList<String>? = null
    var productHistory: ArrayList<String>? = null
    /**
     * Holds the trimmed typed query or the tapped history entry; every open method reads it when
     * building its Bundle.
     */
    var searchQuery:String = ""
    /**
     * Passed from the "rest_base" argument straight through to the custom results screen; empty
     * when the argument is absent.
     */
    var restBase:String = ""

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentSearchBinding {
        // Binds the views by hand: the layout is inflated without being attached, then each
        // required child is looked up in turn.
        val view = inflater.inflate(R.layout.fragment_search, container, false)
        // Id reported when a required child view is missing from the layout
        var missingId = R.id.rv_search
        val rvSearch = u2_2.z(view, R.id.rv_search) as RecyclerView?
        if (rvSearch != null) {
            missingId = R.id.title_bar_posts
            val titleBarPosts = u2_2.z(view, R.id.title_bar_posts) as AMSTitleBar?
            if (titleBarPosts != null) {
                // The cast requires the layout's root view to be a FrameLayout.
                return FragmentSearchBinding(view as FrameLayout, rvSearch, titleBarPosts)
            }
        }
        // Reached only when one of the lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun provideApplication(): Application = requireActivity().application

    override fun createRepository(): ProductListRepository =
        ProductListRepository(ServiceLocator.create(remoteDataSource) as ApiService)

    /**
     * Opens BlogListFragment2 for a custom search, with the query as both searchValue and
     * postTitle and restBase as rest_base. Unless fromBottom is set, it first hands this fragment
     * to HomeActivity through setSearchFragment.
     */
    fun openCustomSearchResults() {
        if (searchQuery != null){
            if (!fromBottom) (requireActivity() as HomeActivity).setSearchFragment(this)
            val blogListFragment: BlogListFragment2 = BlogListFragment2()
            val bundle: Bundle = Bundle()
            bundle.putString("searchValue", searchQuery)
            bundle.putBoolean("fromSearch", true)
            bundle.putString("postTitle", searchQuery)
            bundle.putString("rest_base", restBase)
            blogListFragment.arguments = bundle
            navigateTo(blogListFragment)
        }

    }
    /**
     * Maps the woocommerce_default_catalog_orderby setting to an (order_by, order) pair. With no
     * settings data the result is ("",""), and "price" gives ("price","asc"). The values "date",
     * "rating", "popularity", "menu_order" and "price-desc" each give that name with "desc".
     */
    fun getSortOrder(): Pair<String, String> {
        // The cache instance is created on demand before any PreferenceCache access; the same
        // guard repeats before each later use in this class.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        (PreferenceCache.getSettingsData(requireContext()))?.let {
            val filteredList :ArrayList<SettingsDataItem> = arrayListOf()
            for (item in it){
                if (item.id == "woocommerce_default_catalog_orderby"){
                    filteredList.add(item)
                }
            }
            // Only the first item with that id counts; if there is none, value is null and no
            // branch below matches.
            val value = filteredList.firstOrNull()?.value
            if (value=="price"){
                return Pair("price","asc")
            }else if (value =="date"){
                return Pair("date","desc")
            }else if (value == "rating"){
                return Pair("rating","desc")
            }else if (value == "popularity"){
                return Pair("popularity","desc")
            }else if(value == "menu_order"){
                return Pair("menu_order","desc")
            }  else if(value == "price-desc"){
                return Pair("price-desc","desc")
            }
        }?: return Pair("","")
        // Reached when settings exist but no branch returned, because the item is missing or its
        // value is unrecognised, giving ("popularity","desc"). The elvis above returns ("","")
        // only when getSettingsData yields null, since the let block otherwise evaluates to Unit.
        return Pair("popularity","desc")
    }
    /**
     * Opens ProductListFragment for the query, with order and order_by taken from getSortOrder.
     */
    fun openProductSearchResults() {
        if (searchQuery != null){
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            var default = PreferenceCache.getDefaultData(requireContext())
            val orderBy = getSortOrder().first
            val order = getSortOrder().second
            val productListFragment: ProductListFragment = ProductListFragment()
            val bundle: Bundle = Bundle()
            bundle.putString("postTitle", searchQuery)
            // Appends "?search=" and the URL-encoded query to the products endpoint, so "red
            // shoes" becomes "...?search=red%20shoes".
            bundle.putString("product_url",u2_2.E?.api_version_info?.api_ams_wc_get_products?.apiUrl+"?search="+Uri.encode(searchQuery))
            // The filter endpoint comes from the default data read above, not from the source used
            // for product_url.
            bundle.putString("filter_url", default?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl)
            bundle.putString("order", order)
            bundle.putString("order_by", orderBy)
            bundle.putString("productListTitle", searchQuery)
            bundle.putBoolean("is_sticky", true)
            productListFragment.arguments = bundle
            navigateTo(productListFragment)
        }

    }
    /**
     * Opens PageListFragment with the query as searchValue and postTitle. Like the custom path, it
     * registers with HomeActivity first unless fromBottom is set.
     */
    fun openPageSearchResults() {
        if (searchQuery != null){
            if (!fromBottom) (requireActivity() as HomeActivity).setSearchFragment(this)
            val blogListFragment: PageListFragment = PageListFragment()
            val bundle: Bundle = Bundle()
            bundle.putString("searchValue", searchQuery)
            bundle.putBoolean("fromSearch", true)
            bundle.putString("postTitle", searchQuery)
            blogListFragment.arguments = bundle

            navigateTo(blogListFragment)
        }


    }

    /**
     * Works like the page path but opens BlogListFragment3 for posts; no rest_base is passed.
     */
    fun openPostSearchResults() {
        if (searchQuery != null){
            if (!fromBottom) (requireActivity() as HomeActivity).setSearchFragment(this)
            val blogListFragment: BlogListFragment3 = BlogListFragment3()
            val bundle: Bundle = Bundle()
            bundle.putString("searchValue", searchQuery)
            bundle.putBoolean("fromSearch", true)
            bundle.putString("postTitle", searchQuery)
            blogListFragment.arguments = bundle
            navigateTo(blogListFragment)
        }
    }

    // Recent searches are kept as JSON lists in shared preferences, one per search type
    fun loadSearchHistory() {
        // Runs on view creation, on title click and on search close. Each run makes the list
        // visible and installs a fresh adapter.
        binding.rvSearch.setVisibility(View.VISIBLE)
        // Tells TextSelectHolder which kind of history it lists, chosen with the same priority as
        // the branches below.
        val type: String
        if (searchPost) {
            type = "post"
        } else if (searchPage) {
            type = "page"
        } else if (searchProduct) {
            type = "product"
        } else {
            type = "custom"
        }
        if (searchPost) {
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            // Unlike the other branches, post history is parsed into the shared
            // PreferenceCache.instance.recentSearches, so postHistory ends up being that cached
            // list.
            var savedHistory = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("postSearch", "").toString()
            var gson: Gson = Gson()
            // A stored "0" is skipped, leaving any earlier cached list in place. An empty stored
            // string makes Gson return null, which the null check below replaces with an empty
            // list.
            if (savedHistory != "0") {
                PreferenceCache.instance!!.recentSearches =
                    gson.fromJson(savedHistory, ArrayList::class.java) as ArrayList<String>?
            }

            postHistory = PreferenceCache.instance!!.recentSearches
            if (postHistory == null) postHistory = ArrayList()

            // postHistory is non-null here, so let always builds the adapter.
            val adapter = postHistory?.let {
                // A tap makes the entry the current query and opens post results without touching
                // the history.
                TextSelectHolder(it, requireContext(), type) { query ->
                    Log.i("Base Library", "Inside on search click")
                    searchQuery = query
                    openPostSearchResults()
                }
            }

            // A new vertical layout manager and adapter replace the previous ones on every reload.
            binding.rvSearch.layoutManager = LinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                false
            )
            binding.rvSearch.adapter = adapter

        } else if (searchPage) {
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            var savedHistory = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("pageSearch", "").toString()
            var gson: Gson = Gson()
            // This local shadows the field. It starts empty and is replaced only when the stored
            // value is non-empty and not "0".
            var pageHistory: ArrayList<String> = ArrayList()
            if (savedHistory != "0" && savedHistory.length>0) {
                pageHistory =
                    gson.fromJson(savedHistory, ArrayList::class.java) as ArrayList<String>
            }
            // Stores the same list object the adapter receives, so queries appended later in
            // onSearchTextChanged go into it.
            this.pageHistory = pageHistory
            val adapter = TextSelectHolder(
                pageHistory,
                requireContext(),
                type
            ) { query ->
                Log.i("Base Library", "Inside on search click")
                searchQuery = query
                openPageSearchResults()
            }

            binding.rvSearch.layoutManager = LinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                false
            )
            binding.rvSearch.adapter = adapter
        } else if (searchProduct) {
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            var savedHistory = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("productSearch", "").toString()
            var gson: Gson = Gson()
            var productHistory: ArrayList<String> = ArrayList()
            // Uses the same empty and "0" guard as the page branch, reading the "productSearch"
            // key instead.
            if (savedHistory != "0" && savedHistory.length>0) {
                productHistory =
                    gson.fromJson(savedHistory, ArrayList::class.java) as ArrayList<String>
            }
            this.productHistory = productHistory
            val adapter = TextSelectHolder(
                productHistory,
                requireContext(),
                type
            ) { query ->
                Log.i("Base Library", "Inside on search click")
                searchQuery = query
                openProductSearchResults()
            }

            binding.rvSearch.layoutManager = LinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                false
            )
            binding.rvSearch.adapter = adapter
        }else {
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            var savedHistory = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("customSearch", "").toString()
            var gson: Gson = Gson()
            // The fallback branch serves the custom type under the "customSearch" key, with the
            // same guard.
            var customHistory: ArrayList<String> = ArrayList()
            if (savedHistory != "0" && savedHistory.length>0) {
                customHistory =
                    gson.fromJson(savedHistory, ArrayList::class.java) as ArrayList<String>
            }
            this.customHistory = customHistory
            val adapter = TextSelectHolder(
                customHistory,
                requireContext(),
                type
            ) { query ->
                Log.i("Base Library", "Inside on search click")
                searchQuery = query
                // Custom entries reopen through openCustomSearchResults, which also carries
                // restBase.
                openCustomSearchResults()
            }

            binding.rvSearch.layoutManager = LinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                false
            )
            binding.rvSearch.adapter = adapter
        }
    }

    /**
     * BaseFragment uses this class to obtain the ProductPagingViewModel.
     */
    override fun getViewModelClass(): Class<ProductPagingViewModel> {
        return ProductPagingViewModel::class.java
    }

    /**
     * Clicking the title rebuilds the history list from storage.
     */
    override fun onTitleClick() {
        loadSearchHistory()
    }

    override fun onSearchTextChanged(query: String) {
        // A query is accepted only when it is longer than two characters and not blank. Length is
        // tested before trimming, so "  a" (length 3) passes and is searched as "a", while "ab" is
        // ignored.
        if (query.length > 0 && query.trim().length > 0 && query.length>2) {
            searchQuery = query.trim()
            // Follows the same type order as loadSearchHistory. A new term is appended and the
            // whole list saved, while a repeated term is neither added nor saved. Results open in
            // both cases.
            if (searchPost) {
                if (postHistory != null) {
                    if (!postHistory!!.contains(searchQuery)) {
                        postHistory!!.add(searchQuery)
                        if (PreferenceCache.instance == null) {
                            PreferenceCache.instance = PreferenceCache()
                        }
                        PreferenceCache.savePostSearch(requireContext(), postHistory!!)

                    }
                } else {
                    // When there is no list yet, a new one holding only this query is created and
                    // saved.
                    postHistory = ArrayList<String>()
                    postHistory!!.add(searchQuery)
                    if (PreferenceCache.instance == null) {
                        PreferenceCache.instance = PreferenceCache()
                    }
                    PreferenceCache.savePostSearch(requireContext(), postHistory!!)
                }

                // Results open only after saving, so the stored history already includes this
                // query.
                openPostSearchResults()
            } else if (searchPage) {
                if (pageHistory != null) {
                    if (!pageHistory!!.contains(searchQuery)) {
                        pageHistory!!.add(searchQuery)
                        if (PreferenceCache.instance == null) {
                            PreferenceCache.instance = PreferenceCache()
                        }
                        PreferenceCache.savePageSearch(requireContext(), pageHistory!!)
                    }
                } else {
                    pageHistory = ArrayList<String>()
                    pageHistory!!.add(searchQuery)
                    if (PreferenceCache.instance == null) {
                        PreferenceCache.instance = PreferenceCache()
                    }
                    PreferenceCache.savePageSearch(requireContext(), pageHistory!!)
                }
                // The page, product and custom branches below repeat the post logic with their own
                // list and save method.
                openPageSearchResults()
            } else if (searchProduct){
                if (productHistory != null) {
                    if (!productHistory!!.contains(searchQuery)) {
                        productHistory!!.add(searchQuery)
                        if (PreferenceCache.instance == null) {
                            PreferenceCache.instance = PreferenceCache()
                        }
                        PreferenceCache.saveProductSearch(requireContext(), productHistory!!)
                    }
                } else {
                    productHistory = ArrayList<String>()
                    productHistory!!.add(searchQuery)
                    if (PreferenceCache.instance == null) {
                        PreferenceCache.instance = PreferenceCache()
                    }
                    PreferenceCache.saveProductSearch(requireContext(), productHistory!!)
                }
                openProductSearchResults()
            }else {
                if (customHistory != null) {
                    if (!customHistory!!.contains(searchQuery)) {
                        customHistory!!.add(searchQuery)
                        if (PreferenceCache.instance == null) {
                            PreferenceCache.instance = PreferenceCache()
                        }
                        PreferenceCache.saveCustomSearch(requireContext(), customHistory!!)
                    }
                } else {
                    customHistory = ArrayList<String>()
                    customHistory!!.add(searchQuery)
                    if (PreferenceCache.instance == null) {
                        PreferenceCache.instance = PreferenceCache()
                    }
                    PreferenceCache.saveCustomSearch(requireContext(), customHistory!!)
                }

                openCustomSearchResults()
            }
        }
    }

    override fun onLeftButtonClick(left: AMSTitleBar.LeftButton?) {
        // BACK goes through the activity's back dispatcher only when fromBottom is set. Every
        // other case, including MENU, goes to HomeActivity, which needs a non-null button here.
        if (fromBottom && AMSTitleBar.LeftButton.BACK == left){
            activity?.onBackPressedDispatcher?.onBackPressed()
        }else
            (requireActivity() as HomeActivity).handleTitleBarAction(left!!, this)
    }

    /**
     * No right-button action is taken; when fromSearch is set, onViewCreated sets this button to
     * NONE.
     */
    override fun onRightButtonClick(right: AMSTitleBar.RightButton?) {

    }

    /**
     * Closing the search field reloads the history list from storage.
     */
    override fun onSearchClose() {
        loadSearchHistory()
    }

    /**
     * Reads the arguments and configures the title bar, then sets the type flags that
     * loadSearchHistory depends on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle1 = arguments
        if (bundle1 != null) {
            // A failure while reading fromSearch is only logged, leaving the flag false.
            try {
                if (bundle1.containsKey("fromSearch")) {
                    fromSearch = bundle1.getBoolean("fromSearch")
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        if (fromSearch) {
            binding.titleBarPosts.setRightButton(AMSTitleBar.RightButton.NONE)
            binding.titleBarPosts.setCenterType(AMSTitleBar.CenterType.SEARCH)
        }

        val bundle = arguments
        // Reset on each view creation, so a missing argument means false.
        fromBottom = false
        if (bundle != null)
            fromBottom = bundle.getBoolean("fromBottom")
        if (fromBottom)
            binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButton.MENU)
        // Must be registered for the text, click and close callbacks above to reach this fragment.
        binding.titleBarPosts.setTitleBarListener(this)

        // Missing arguments default each flag to false, which selects the custom history.
        searchPost = arguments?.getBoolean("search_post",false)?:false
        searchPage = arguments?.getBoolean("search_page",false)?:false
        val searchCustom = arguments?.getBoolean("search_custom",false)?:false
        searchProduct = arguments?.getBoolean("search_product",false)?:false
        restBase = arguments?.getString("rest_base","")?:""

        // Must run after the flags and restBase are set, since it chooses the history branch from
        // them.
        loadSearchHistory()

    }
}
