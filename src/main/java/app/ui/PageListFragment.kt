/*
 * Shows a list of pages in a custom page list view, fed by one of two sources. When the
 * open_more_pages argument is set, pages come from JSON cached in shared preferences. Otherwise
 * they are fetched through PagesViewModel. onViewCreated sets up ads and the title bar, then picks
 * the source. loadPages gives the view model its listener, slug and filters and launches
 * GetAllPagesCoroutine. Results come back through PagesObserver and the PagesListener callbacks,
 * where addPages fills pageItems. onItemClick looks up the clicked page's link and title in
 * pageItems, so it only finds pages already added there.
 */
package app.ui

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appmysite.baselibrary.custompages.AMSCustomPageListView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.pagesData.PagesData
import com.peldeno.app220990.network.models.pagesData.PagesDataItem
import com.peldeno.app220990.network.models.pagesData.Title
import com.peldeno.app220990.ui.activities.HomeActivity
import app.clicks.CartViewHolder
import com.appmysite.baselibrary.custompages.CategoryChild
import app.clicks.ClickHandler
import com.appmysite.baselibrary.custompages.CustomPageListener
import com.appmysite.baselibrary.custompages.ListItem
import com.appmysite.baselibrary.custompost.ProductItem
import app.network.ServiceLocator
import app.network.api.ApiService
import app.network.api.PreferenceCache
import app.network.api.ProductValueListType
import app.repository.PageListRepository
import app.viewmodel.PagesViewModel
import app.base.BaseFragment
import app.base.BaseRepository
import com.peldeno.app220990.databinding.PageListBinding
import app.listener.PagesListener
import kotlinx.coroutines.launch
import app.utils.AdLoader
import app.utils.PriceFormatter

@Suppress("DEPRECATION", "UNUSED_EXPRESSION")
class PageListFragment : BaseFragment<ViewModel, ViewBinding, BaseRepository>(), CustomPageListener, PagesListener {

    companion object {

        const val ZERO_VALUE = 0
    }

    /**
     * This is the lookup table for onItemClick. It is appended to by addPages or by the cached
     * more-pages path.
     */
    val pageItems = ArrayList<PagesDataItem>()
    /**
     * Set in onViewCreated. loadPages and onItemClick read it, so they must run after that.
     */
    lateinit var defaultData: DefaultData
    /**
     * When true, the list came from shared preferences, and onRetry does not refetch.
     */
    var openMorePages: Boolean = false
    lateinit var topAdView: LinearLayout
    lateinit var bottomAdView: LinearLayout
    /**
     * A non-empty value adds a "search" filter in loadPages.
     */
    var searchQuery = ""

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): ViewBinding {
        // The binding is built by hand. Each required view whose lookup yields null raises a
        // NullPointerException naming that view's resource.
        val view = inflater.inflate(R.layout.fragment_page_list, container, false)
        val amsPageListView =
            androidx.compose.ui.platform.u2_2.z(view, R.id.ams_page_list_view) as AMSCustomPageListView?
        if (amsPageListView != null) {
            val progressBar = androidx.compose.ui.platform.u2_2.z(view, R.id.progress_bar) as ProgressBar?
            if (progressBar != null) {
                return PageListBinding(view as ConstraintLayout, amsPageListView, progressBar)
            }
            val id2 = R.id.progress_bar
            val missingId = view.resources.getResourceName(id2)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val id = R.id.ams_page_list_view
        val missingId = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun createRepository(): BaseRepository {
        // The API service comes from ServiceLocator using the base fragment's remoteDataSource and
        // backs the PageListRepository.
        val apiService = ServiceLocator.create(remoteDataSource) as ApiService
        return PageListRepository(apiService)
    }

    override fun getViewModelClass(): Class<PagesViewModel> {
        return PagesViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // PreferenceCache.instance is created lazily so that the default-data read below has an
        // instance.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val applicationContext = requireContext()
        defaultData = PreferenceCache.getDefaultData(applicationContext)

        topAdView = (binding as PageListBinding).amsPageListView.topAdView
        bottomAdView = (binding as PageListBinding).amsPageListView.bottomAdView
        requireActivity()

        val adConfig = defaultData.theme?.app_monetization
        // An empty implementation_version or "1" uses the per-page toggle path. Any other version
        // hands both ad containers to AdLoader under the key "page_list".
        if (adConfig?.implementation_version.isNullOrEmpty() || adConfig?.implementation_version == "1") {

            val listsToggle = defaultData.theme?.app_monetization?.android?.page_lists_toggle?.toInt()
            // Only a toggle value of 1 enters the per-page ad branch.
            if(listsToggle == 1){
                val listsAds = defaultData.theme?.app_monetization?.android?.page_lists_ads
                listsAds?.get(0)?.let { ad ->
                    val topAdView = (binding as PageListBinding).amsPageListView.topAdView
                    val bottomAdView = (binding as PageListBinding).amsPageListView.bottomAdView
                    requireActivity()
                    val adUnit = ad.ad_unit_id
                    val position= ad.ad_position
                }
            }
        }else{
            AdLoader(requireActivity()).loadAds(defaultData, "page_list", topAdView, bottomAdView)
        }

        // A missing or null searchValue becomes an empty string, which means no search filter.
        searchQuery = arguments?.getString("searchValue","") ?: ""
        try {
            (binding as PageListBinding).amsPageListView.setTitleHeading("Pages")
            // If arguments is null, this throws and the outer catch skips the left-button and
            // postTitle setup. The "Pages" heading is already set at that point.
            val bundle = arguments!!
            // The left button is MENU when HomeActivity has a menu and NONE otherwise. A host that
            // is not HomeActivity throws here, and the outer catch handles it.
            if (bundle.getBoolean("fromBottom")) {
                if ((requireActivity() as HomeActivity).hasMenu()) {
                    (binding as PageListBinding).amsPageListView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                } else {
                    (binding as PageListBinding).amsPageListView.setLeftButton(AMSTitleBar.LeftButton.NONE)
                }
            }
            try {
                // A postTitle argument replaces the "Pages" heading. The inner catch keeps a
                // failure here from skipping the rest of this setup.
                if (bundle.containsKey("postTitle")) {
                    val postTitle = bundle.getString("postTitle")
                    if (postTitle != null) {
                        (binding as PageListBinding).amsPageListView.setTitleHeading(postTitle)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        (binding as PageListBinding).amsPageListView.setPageListener(this)
        (binding as PageListBinding).amsPageListView.setRightButton(AMSTitleBar.RightButton.SEARCH)
        openMorePages = arguments?.getBoolean("open_more_pages") ?: false
        if (openMorePages) {
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            val applicationContext: Context = requireContext()

            val sharedPreferences: SharedPreferences =
                applicationContext.getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
            // A missing key yields an empty string, which skips JSON parsing and leaves morePages
            // empty.
            var json: String = sharedPreferences.getString("more_pages", "").toString()

            val gson = Gson()
            var morePages = ArrayList<Value>()

            if (json.isNotEmpty()) {
                // ProductValueListType supplies the generic list Type that Gson needs to build a
                // list of Value.
                val type = ProductValueListType().getType()
                morePages = gson.fromJson(json, type)
            }

            if (morePages.isNotEmpty()) {
                val maoItems = ArrayList<CategoryChild>()
                // Each cached Value becomes both a displayed CategoryChild and a PagesDataItem
                // with the same id. For example, id 42 gives child id "42" and page item id 42, so
                // onItemClick can match them.
                for (value in morePages) {
                    val item = CategoryChild()
                    item.setTitle(value.title.rendered)
                    item.setId(value.id.toString())
                    item.setParent(value.parent.toString())
                    maoItems.add(item)
                    pageItems.add(
                        PagesDataItem(
                            id = value.id,//id
                            link = value.link,//link
                            parent = value.parent,
                            title = Title(rendered = value.title.rendered)
                        )
                    )
                }

                (binding as PageListBinding).amsPageListView.setPageItems(maoItems)
            }
        } else {

            // The observer is bound to viewLifecycleOwner, so results stop arriving once the view
            // is destroyed.
            val mValueObserver = PagesObserver(this)
            (viewModel as PagesViewModel).pagesResult.observe(viewLifecycleOwner, mValueObserver)

            var amsPageListView = (binding as PageListBinding).amsPageListView
            val activity = amsPageListView.context
            try {
                // The CartViewHolder becomes the list view's page adapter and gets a ClickHandler
                // for the same view. A failure is only logged.
                val helper = CartViewHolder(activity!!)
                amsPageListView.pageAdapter = helper
                helper.setListView(amsPageListView)
                helper.setClickHandler(ClickHandler(amsPageListView))

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            try {
                // A GridLayoutManager with a span count of 1 lays the pages out as a single
                // column.
                val layoutManager: RecyclerView.LayoutManager =
                    GridLayoutManager(amsPageListView.context, 1)
                amsPageListView.pageItemsRecycler.setLayoutManager(layoutManager)
                amsPageListView.pageItemsRecycler.setAdapter(amsPageListView.pageAdapter)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }


            loadPages()
        }
    }

    fun loadPages() {
        // When offline, the progress bar is hidden and the no-internet state is shown without
        // touching the view model.
        if (PriceFormatter.isNetworkAvailable(requireContext())) {

            var vm = (viewModel as PagesViewModel)
            vm.listener = this
            // The slug comes from the cached default data. The !! throws if apiUrl is missing.
            vm.pageSlug =
                defaultData.api_version_info?.api_ams_wc_get_pages?.apiUrl!!

            // A fresh map replaces the filters on every call. It stays empty when there is no
            // search query.
            var wooFilter = HashMap<String, Any>()
            if (searchQuery.isNotEmpty()) {
                wooFilter!!.put("search", searchQuery)
            }
            vm.filters = wooFilter
            // The coroutine runs in the fragment's lifecycleScope and is cancelled when the
            // fragment is destroyed.
            lifecycleScope.launch {
                GetAllPagesCoroutine(this@PageListFragment)()
            }
        } else {
            (binding as PageListBinding).progressBar.visibility = View.GONE
            (binding as PageListBinding).amsPageListView.showNoInternet()
        }

    }

    /**
     * A refresh only hides the loading indicator and does not reload pages.
     */
    override fun onRefresh() {
        (binding as PageListBinding).amsPageListView.hideLoading()
    }


    override fun onLeftButtonClick(b: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarAction(b, this)
    }

    /** The search button opens the page search. */
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        // Only the SEARCH button acts. It opens SearchFragment with both fromSearch and
        // search_page set.
        if (button == AMSTitleBar.RightButton.SEARCH) navigateTo(SearchFragment().apply {
            arguments = Bundle().apply {
                putBoolean("fromSearch", true)
                putBoolean("search_page", true)
            }
        })
    }

    override fun onItemClick(child: CategoryChild) {
        val id = child.id;
        val list = pageItems
        var pageDetails: MutableList<PagesDataItem> = mutableListOf()
        for (listItem: PagesDataItem in list) {
            val qualification: Int? = listItem.id
            // child.id is parsed once per page item, so a null or non-numeric id throws only when
            // pageItems is not empty. For example, "42" matches a PagesDataItem whose id is 42.
            val range: Int = child.id!!.toInt()
            if (qualification != null && qualification == range) {
                pageDetails.add(listItem)
            }
        }
        if (pageDetails.isNotEmpty()) {
            var fragment: Fragment? = null
            val bundle = Bundle()
            // The !! throws if any part of the web-view setting chain is null. A value of 1 opens
            // the page link in WebViewFragment2. Any other value opens BlogPostDetailFragment with
            // the page id and title.
            val isWebViewEnabled : Int = defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.toInt()!!
            when(isWebViewEnabled){
                1 ->{
                    fragment = WebViewFragment2()
                    bundle.putString("url",pageDetails[0].link)
                }
                else ->{
                    fragment = BlogPostDetailFragment()
                    bundle.putString("pageId", id)
                    val pageTitle = pageDetails[0].title?.rendered
                    bundle.putString("pageTitle", pageTitle)
                }
            }


            fragment!!.arguments = bundle
            (requireActivity() as HomeActivity).loadFragment(fragment, true)
        }


    }

    /**
     * Retry refetches only in the network mode, because the cached list has nothing to reload.
     */
    override fun onRetry() {
        if(!openMorePages){
            loadPages()
        }
    }

    override fun hideProgressBar() {
        (binding as PageListBinding).progressBar.visibility = View.GONE
    }

    /**
     * PagesData is added element by element, and pageItems is not cleared first.
     */
    override fun addPages(data: PagesData) {
        pageItems.addAll(data);
    }

    override fun onFilterChanged(key: String, value: String, selected: Boolean) {

    }

    override fun onOptionSelected(item: ListItem) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity: ComponentActivity? = getActivity()

        if (activity != null) {
            // The callback is tied to this fragment's lifecycle, so it only handles back presses
            // while the fragment is at least started. It removes the fragment through
            // HomeActivity, or pops the back stack for other hosts.
            activity.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        if (requireActivity() is HomeActivity) {
                            (requireActivity() as HomeActivity).removeFragment(this@PageListFragment)
                        } else {
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    /**
     * Load-more only hides the progress bar and does not request another page.
     */
    override fun onLoadMore() {
        (binding as PageListBinding).progressBar.visibility = View.GONE
    }

    override fun onSearchTextChanged(text: String) {

    }

    override fun onPositionSelected(productItem: ProductItem) {

    }

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    /**
     * This is a singleton no-op usable wherever a () -> Unit callback is required.
     */
    object AdCompleteCallback : () -> Unit {
        override fun invoke() {
            // Empty implementation
        }
    }
}
