/*
 * Shows a paged list of posts from a custom endpoint in list or grid form, and opens a post in a
 * web view or a detail screen when tapped. onViewCreated reads the cached DefaultData, the
 * arguments (title, search text, rest base) and the stored view type, then calls setupList.
 * setupList builds a new PostsAdapter, gives the view model its query params and endpoint, and
 * restarts collection of viewModel.state into that adapter. The list/grid icons change viewType
 * and call setupList again. refreshPosts attaches the load-state listener once per adapter
 * instance, and the swipe gesture uses it to reload.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.ui.activities.HomeActivity
import app.ui.adapters.PostsAdapter
import app.base.BaseFragment
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.network.ServiceLocator
import app.network.api.PreferenceCache
import app.network.api.ApiService
import app.repository.CustomSearchRepository
import app.viewmodel.OrderHistoryViewModel
import com.peldeno.app220990.databinding.FragmentBlogListBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import java.util.HashMap

/**
 * Title bar buttons route back here through TitleBarListener; the view model's params and orderId
 * carry the query and the endpoint for this screen.
 */
class BlogListFragment2: BaseFragment<OrderHistoryViewModel, FragmentBlogListBinding, CustomSearchRepository>(), TitleBarListener {

    /**
     * Replaced on every setupList call; refreshPosts and the load listener always act on the
     * current instance.
     */
    lateinit var adapter: PostsAdapter
    private lateinit var defaultData: DefaultData
    private var isGridLayout=false
    /**
     * Only "grid", ignoring case, selects the grid; any other value gives the list.
     */
    @JvmField var viewType="list"
    private val sortOrder = ""
    /**
     * Entries are only ever added in this class, so a search value set once stays in the map
     * across later setupList rebuilds.
     */
    private val queryParams = HashMap<String, Any>()
    private var searchQuery: String? =""
    private var heading: String?="Blogs"
    private var restBase="";
    /**
     * Holds the adapter that already carries the load-state listener, so the same adapter never
     * gets a second listener.
     */
    private var listenedAdapter: PostsAdapter? = null
    /**
     * Kept so the previous collection can be cancelled before a new adapter starts receiving data.
     */
    private var collectJob: Job? = null
    override fun getViewModelClass(): Class<OrderHistoryViewModel> {
        return OrderHistoryViewModel::class.java
    }

    override fun createRepository(): CustomSearchRepository {
        // remoteDataSource comes from BaseFragment; the service built from it is cast to
        // ApiService for the repository.
        return CustomSearchRepository(ServiceLocator.create(remoteDataSource) as ApiService)
    }

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBlogListBinding {
        // The binding is built by hand from fragment_custom_search, so that layout must contain
        // every required id and have a FrameLayout root, or the cast below throws
        // ClassCastException.
        val view = inflater.inflate(R.layout.fragment_custom_search, container, false)
        // Required children are looked up in layout order; the first missing one aborts inflation
        fun <T : View> requireChild(id: Int): T =
            view.findViewById<T>(id) ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(id)
            )
        val adView = requireChild<LinearLayout>(R.id.adView)
        val adViewBottom = requireChild<LinearLayout>(R.id.adViewBottom)
        val amsPostTitleBar = requireChild<AMSTitleBar>(R.id.ams_post_title_bar)
        // Checked only for presence; the binding takes no reference to it.
        requireChild<ImageView>(R.id.iv_filter)
        val ivGrid = requireChild<ImageView>(R.id.iv_grid)
        val ivList = requireChild<ImageView>(R.id.iv_list)
        val ivNoBlog = requireChild<ImageView>(R.id.iv_no_blog)
        requireChild<ImageView>(R.id.iv_sort)
        val progressBar = requireChild<ProgressBar>(R.id.progress_bar)
        requireChild<RelativeLayout>(R.id.relativeTop)
        val rvPosts = requireChild<RecyclerView>(R.id.rv_posts)
        val swipeRefresh = requireChild<SwipeRefreshLayout>(R.id.swipe_refresh)
        return FragmentBlogListBinding(
            view as FrameLayout,
            adView,
            adViewBottom,
            amsPostTitleBar,
            ivGrid,
            ivList,
            ivNoBlog,
            progressBar,
            rvPosts,
            swipeRefresh
        )
    }

    /**
     * refresh() runs only when the caller asks (a user pull); otherwise this only registers, once
     * per adapter, the listener that swaps the progress bar and the empty-state image.
     */
    private fun refreshPosts(showLoading: Boolean) {

        // A refresh makes the paging source load again from the start; the listener below then
        // reflects that load.
        if (showLoading) adapter.refresh()
        // Example: setupList registers the listener, then onViewCreated calls refreshPosts(false)
        // with the same adapter, and that second call returns here.
        if (listenedAdapter === adapter) return
        listenedAdapter = adapter
        // Loading shows the progress bar; NotLoading and Error hide it and choose between the
        // empty image and the list by item count, so an error after 20 items have loaded keeps the
        // list visible.
        adapter.addLoadStateListener { state ->
            when (state.source.refresh) {
                is LoadState.Loading -> { binding.progressBar.visibility = View.VISIBLE }
                is LoadState.NotLoading -> { binding.progressBar.visibility = View.GONE; if(adapter.itemCount > 0){
                    binding.ivNoBlog.visibility = View.GONE
                    binding.rvPosts.visibility = View.VISIBLE
                }else{
                    binding.ivNoBlog.visibility = View.VISIBLE
                    binding.rvPosts.visibility = View.GONE
                } }
                is LoadState.Error -> { binding.progressBar.visibility = View.GONE; if(adapter.itemCount > 0){
                    binding.ivNoBlog.visibility = View.GONE
                    binding.rvPosts.visibility = View.VISIBLE
                }else{
                    binding.ivNoBlog.visibility = View.VISIBLE
                    binding.rvPosts.visibility = View.GONE
                }}
            }
        }
    }

    fun setupList() {

        if (viewType.equals("grid",true)){
            isGridLayout=true
            binding.ivGrid.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.menu_grid_select))
            binding.ivList.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.menu_list))
        }
        else{
            isGridLayout=false
            binding.ivGrid.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.menu_grid))
            binding.ivList.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.menu_list_select))
        }
        var showPublishDate=true
        // A missing setting leaves the publish date shown; a value of 1 shows it and any other
        // number hides it.
        defaultData.theme?.app_settings?.post_settings?.show_publish_date_for_listing?.let {
            showPublishDate=it.toInt()==1
        }
        adapter = PostsAdapter(requireContext(), isGridLayout, showPublishDate) { item ->
            val fragment: androidx.fragment.app.Fragment
            val bundle = Bundle()
            // A setting of 1 opens the item's link in a web view; otherwise the detail screen gets
            // the post id (under both postId and id) plus restBase, so it can fetch from the same
            // custom type.
            if(defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.toInt()==1){
                fragment= WebViewFragment2()
                bundle.apply {
                    putString("url", item.link)
                }
            }
            else{
                fragment = BlogPostDetailFragment()
                bundle.apply {
                    putString("postId", item.id.toString())
                    putString("postTitle", item.title.rendered)
                    putBoolean("fromPost", true)
                    putBoolean("custom_api", true)
                    putString("rest_base", restBase)
                    putString("id", item.id.toString())
                }
            }
            fragment.arguments = bundle
            navigateTo(fragment)
        }
        // A span count of 1 makes the grid manager lay items out as a single-column list.
        binding.rvPosts.layoutManager = GridLayoutManager(requireContext(), if (isGridLayout) 2 else 1)
        binding.rvPosts.adapter = adapter
        if(sortOrder.isNotEmpty()) queryParams["order"]=sortOrder
        if(!searchQuery.isNullOrEmpty())queryParams["search"]=searchQuery!!
        viewModel.params = queryParams
        // With apiUrl "A" and restBase "news", orderId becomes "A/news"; both params and orderId
        // are set before collection starts.
        viewModel.orderId = StringBuilder().append(defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!).append('/').append(restBase).toString()
        // Registers the listener on the new adapter without forcing a reload.
        refreshPosts(false)

        // Cancelling stops the old adapter from receiving pages; collectLatest also cancels an
        // unfinished submitData when newer PagingData arrives, and the view lifecycle scope ends
        // collection when the view is destroyed.
        collectJob?.cancel()
        collectJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collectLatest { adapter.submitData(it) }
        }
        // Clears earlier decorations so repeated list/grid switches don't stack dividers.
        while (binding.rvPosts.itemDecorationCount > 0) binding.rvPosts.removeItemDecorationAt(0)
        binding.rvPosts.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL).apply {
            setDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
        })
        binding.rvPosts.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
            setDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cache instance is created lazily before DefaultData is read from it.
        if(PreferenceCache.instance==null)PreferenceCache.instance=PreferenceCache()
        // Must run before setupList, because defaultData is lateinit and setupList reads it.
        defaultData=PreferenceCache.getDefaultData(requireContext())
        binding.amsPostTitleBar.apply {
            setRightButton(AMSTitleBar.RightButton.SEARCH)
            setTitleBarListener(this@BlogListFragment2)
        }
        arguments?.let {
            try {
                // When opened from the bottom bar, the left button is MENU if HomeActivity has a
                // menu, otherwise NONE; a host that is not HomeActivity throws, and the catch
                // prints the error.
                if(arguments?.containsKey("fromBottom") == true && arguments?.getBoolean("fromBottom") == true) {
                    if((requireActivity() as HomeActivity).hasMenu()) binding.amsPostTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    else binding.amsPostTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                }
            } catch (e:Exception){e.printStackTrace()}
        }

        try {
            if(arguments != null && arguments?.containsKey("fromSearch") == true){
                arguments?.getBoolean("fromSearch")
            }
            if(arguments != null && arguments?.containsKey("searchValue") == true){
                searchQuery = arguments?.getString("searchValue")
            }
        } catch (e: Exception){
            e.printStackTrace()
        }
        // With no arguments the value is "product"; with arguments but no rest_base key it is an
        // empty string.
        restBase = arguments?.getString("rest_base", "") ?: "product"
        binding.amsPostTitleBar.setRightButton(AMSTitleBar.RightButton.SEARCH)
        arguments?.let {
            try {
                if(arguments?.containsKey("postTitle") == true) {
                    heading = arguments?.getString("postTitle")
                }
            } catch (e:Exception){e.printStackTrace()}
        }
        binding.amsPostTitleBar.setTitleBarHeading(heading!!)
        // An empty stored type marks the first visit: the theme style is saved and reused on later
        // opens, after which the stored value wins over the theme.
        val type= requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString(
            "blogViewType","").toString()
        if (type.isEmpty()){

            // A theme without posts_view_style gets the list view, as in BlogListFragment.
            viewType = defaultData.theme?.app_settings?.post_settings?.posts_view_style ?: "list"
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().run {
                putString("blogViewType",viewType)
                apply()
            }
        }else{
            viewType = type.toString()
        }
        setupList()

        // Icon taps change viewType for this view only; the preference is not rewritten here.
        binding.ivList.setOnClickListener {
            viewType = "list"
            setupList()
        }
        binding.ivGrid.setOnClickListener {
            viewType = "grid"
            setupList()
        }
        // The swipe spinner is hidden at once, and the progress bar driven by the load listener
        // shows the reload instead.
        binding.swipeRefresh.setOnRefreshListener {
            binding.swipeRefresh.isRefreshing = false
            refreshPosts(true)
        }
        // After setupList has run, this returns at the identity check without adding a listener.
        refreshPosts(false)

        try {
            val toggleTyped: Int? = defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle
            // The ad slot is read only when the toggle is non-zero, the ad list is non-empty and
            // its first unit id is non-empty.
            if(toggleTyped != null && toggleTyped != 0){
                val listB = defaultData.theme?.app_monetization?.android?.blog_lists_page_ads
                if(listB != null) {
                    val size = defaultData.theme?.app_monetization?.android?.blog_lists_page_ads?.size
                    // The size is non-null here because the list was checked for null above.
                    if(size!! > 0){
                        val adUnitId = defaultData.theme?.app_monetization?.android?.blog_lists_page_ads?.get(0)?.ad_unit_id
                        if (!adUnitId.isNullOrEmpty()) {
                            // The ad slot values are read, but no ad is requested from this screen
                            val adData = defaultData.theme?.app_monetization?.android?.blog_lists_page_ads!![0]
                            requireActivity()
                            val unitId    = adData.ad_unit_id
                            val adposition    = adData.ad_position
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Closing the search, tapping the title and typing text take no action on this screen;
     * searching goes through the SearchFragment opened by the right button.
     */
    override fun onSearchClose() {

    }

    override fun onTitleClick() {

    }

    /**
     * HomeActivity handles the left button, with this fragment passed as context for the action.
     */
    override fun onLeftButtonClick(navButton: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarAction(navButton, this@BlogListFragment2)
    }

    /**
     * Only SEARCH is handled; it passes restBase so the search runs against the same custom post
     * type, and other right buttons are ignored.
     */
    override fun onRightButtonClick(navButton: AMSTitleBar.RightButton) {
        if (navButton == AMSTitleBar.RightButton.SEARCH) {
            val fragment = SearchFragment()
            val bundle = Bundle().apply {
                putBoolean("fromSearch", true)
                putBoolean("search_custom", true)
                putString("rest_base", restBase)
            }
            fragment.arguments = bundle
            navigateTo(fragment)
        }
    }

    override fun onSearchTextChanged(query: String) {

    }


}
