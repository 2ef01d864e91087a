/*
 * Shows a paged list of blog posts in a list or grid layout, filtered by the search text, category
 * ids and sticky flag taken from the fragment arguments. onViewCreated reads the cached
 * DefaultData, sets up the title bar from the theme and arguments, and picks the layout from the
 * stored "blogViewType" preference, falling back to the theme. It then calls setupRecyclerView,
 * which rebuilds the PostsAdapter, copies the filters into queryParams and the view model, and
 * restarts the coroutine that feeds paging data into the adapter. loadPosts attaches the
 * load-state listener that switches between the progress bar, timeout image, empty image and list,
 * and the list, grid and pull-to-refresh controls re-run these steps.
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
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.ui.activities.HomeActivity
import app.base.BaseFragment
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.base.BaseRepository
import app.repository.PostsRepository
import app.viewmodel.BlogListViewModel
import app.ui.adapters.PostsAdapter
import app.utils.AdLoader
import app.utils.PriceFormatter
import app.network.api.ApiService
import app.network.api.PreferenceCache
import app.network.ServiceLocator
import app.errors.NoConnectionException
import com.peldeno.app220990.databinding.FragmentPostBlogListBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The fragment registers itself as the title bar's listener in onViewCreated, so the button
 * callbacks at the end of the class are called from there.
 */
class BlogListFragment3 : BaseFragment<BlogListViewModel, FragmentPostBlogListBinding, BaseRepository>(), TitleBarListener {

    /**
     * Assigned in onViewCreated before setupRecyclerView runs; setupRecyclerView and the post
     * click handler both read it, so neither may run earlier.
     */
    private lateinit var defaultData: DefaultData

    /**
     * Holds "list" or "grid". gridMode is derived from it ignoring case, so any other value gives
     * the one-column list.
     */
    @JvmField var viewType: String = "list"
    private val order = ""
    /**
     * A single map for the fragment's lifetime. Entries are only added here, never removed, so a
     * filter set once stays in place across layout switches.
     */
    private val queryParams = HashMap<String, Any>()

    private var searchQuery: String? = ""
    /**
     * Replaced by category_title and then by postTitle, so postTitle wins when both arguments are
     * present.
     */
    private var heading: String? = "Blogs"
    private var categoryIds: String = ""
    private var categoryTitle: String = ""

    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout
    internal lateinit var mAdapter: PostsAdapter
    private var gridMode = false
    private var isSticky:Boolean=false
    /**
     * Kept so the previous listener can be removed before a new one is added; otherwise each
     * loadPosts call would add one more listener to the adapter.
     */
    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null
    /**
     * Cancelled before a new collector starts, so only one coroutine submits paging data to
     * mAdapter at a time.
     */
    private var postsJob: Job? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPostBlogListBinding =
        FragmentPostBlogListBinding.inflate(inflater, container, false)

    override fun createRepository(): BaseRepository = PostsRepository(ServiceLocator.create(remoteDataSource) as ApiService)

    override fun getViewModelClass(): Class<BlogListViewModel> = BlogListViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes sure PreferenceCache.instance is set before defaultData is read on the next line.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        defaultData = PreferenceCache.getDefaultData(requireContext())

        // AdView
        adTopView = binding.adView
        adBottomView = binding.adViewBottom
        val monetVersion = defaultData.theme?.app_monetization?.implementation_version
        // External ads load only when implementation_version is set and is not "1". For example,
        // "2" loads them, while null, "" or "1" leave the work to the block near the end of
        // onViewCreated.
        if (!monetVersion.isNullOrEmpty() && monetVersion != "1") {
            val adLoader = AdLoader(requireActivity())
            adLoader.loadAds(defaultData, "post_list", adTopView, adBottomView)
        }

        // Read arguments
        val args = arguments


        // The search button appears only when enable_post_search converts to 1.
        if (defaultData.theme?.app_settings?.post_settings?.enable_post_search?.toInt() == 1)
            binding.amsPostTitleBar.setRightButton(AMSTitleBar.RightButton.SEARCH)
        binding.amsPostTitleBar.setTitleBarListener(this)

        // BOTTOM MENU VERSION
        if (args != null) {
            try {
                // Only fromBottom=true changes the left button: MENU when the HomeActivity host
                // reports a menu, NONE otherwise. A failed cast to HomeActivity is caught and its
                // stack trace printed.
                if (args.containsKey("fromBottom")) {
                    if (args.getBoolean("fromBottom")) {
                        if ((requireActivity() as HomeActivity).hasMenu()) {
                            binding.amsPostTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {
                            binding.amsPostTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        //Get arguments
        try {
            if (args != null && args.containsKey("fromSearch")) {
                val fromSearch = args.getBoolean("fromSearch")
            }
            if (args?.containsKey("searchValue") == true) {
                // getString can return null here; setupRecyclerView treats null the same as empty
                // and adds no search filter.
                searchQuery = args.getString("searchValue")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        try {
            if (args?.containsKey("categories") == true) {
                // The "" default keeps these non-null fields non-null when the key maps to null.
                categoryIds = args.getString("categories", "")
            }

            if (args?.containsKey("category_title") == true) {
                categoryTitle = args.getString("category_title", "")
                heading = categoryTitle
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Defaults to false when the key is missing or there are no arguments; true adds
        // sticky=true to the query.
        isSticky = args?.getBoolean("is_sticky", false)?:false

        try {
            if (args?.containsKey("postTitle") == true)
                heading = args.getString("postTitle")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Title bar heading
        binding.amsPostTitleBar.setTitleBarHeading(heading!!)

        //Setting Default List/Grid based on Preference
        val sharedPreferences =
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // A missing key reads as "", which selects the theme default below. For example, a first
        // open with posts_view_style "grid" stores "grid", and later opens take "grid" from
        // preferences rather than from the theme.
        val blogViewType: String = sharedPreferences.getString("blogViewType", "").toString()
        if (blogViewType.isEmpty()) {
            // A theme without posts_view_style gets the list view. The theme value is then saved so
            // later opens reuse it.
            viewType = defaultData.theme?.app_settings?.post_settings?.posts_view_style ?: "list"
            val sharedPreferences =
                requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
            val editor = sharedPreferences.edit()
            editor.putString("blogViewType", viewType)
            editor.apply()
        } else {
            viewType = blogViewType
        }

        // Needs viewType, the filters read above and defaultData, so it runs after all of them.
        setupRecyclerView()

        // Stores "list" so the next open starts in list mode, then rebuilds the adapter and
        // layout. viewType is put into queryParams only after setupRecyclerView has handed the map
        // to the view model.
        binding.ivList.setOnClickListener {
            binding.swipeRefresh.isRefreshing = false
            viewType = "list"
            gridMode = viewType.equals("grid", true)
            val sharedPreferences =
                requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
            val editor = sharedPreferences.edit()
            editor.putString("blogViewType", viewType)
            editor.apply()
            setupRecyclerView()
            queryParams.put("viewType", viewType)
            loadPosts(true)
        }
        // Same steps as the list button, but with "grid", which gives a two-column layout.
        binding.ivGrid.setOnClickListener {
            binding.swipeRefresh.isRefreshing = false
            viewType = "grid"
            gridMode = viewType.equals("grid", true)
            val sharedPreferences =
                requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
            val editor = sharedPreferences.edit()
            editor.putString("blogViewType", viewType)
            editor.apply()
            setupRecyclerView()
            queryParams.put("viewType", viewType)
            loadPosts(true)
        }
        // Pull-to-refresh passes true so loadPosts calls mAdapter.refresh() before re-attaching
        // the listener.
        binding.swipeRefresh.setOnRefreshListener {
            loadPosts(true);
        }
        // Passes false, so no refresh is forced; pages arrive from the collector started in
        // setupRecyclerView.
        loadPosts(false);

        //Ad Settings
        val adImplementationVersion = defaultData.theme?.app_monetization?.implementation_version
        // Runs only for a null, empty or "1" implementation_version, the cases the AdLoader branch
        // skips. It reaches the first blog_lists_page_ads entry only when blog_lists_page_toggle
        // is non-null and non-zero and that entry has a non-empty ad_unit_id.
        if(adImplementationVersion.isNullOrEmpty() || adImplementationVersion=="1"){
            try{
                val billToggle = defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle
                if (billToggle != null && billToggle != 0) {
                    val size = defaultData.theme?.app_monetization?.android?.blog_lists_page_ads?.size
                    if (size != null && size > 0) {
                        val adUnitId =  defaultData.theme?.app_monetization?.android?.blog_lists_page_ads?.get(0)?.ad_unit_id
                        if (!adUnitId.isNullOrEmpty()) {
                            val blogListAd = defaultData.theme?.app_monetization?.android?.blog_lists_page_ads!![0]
                            // The ad unit and position are only read; no ad is shown on this page
                            blogListAd.ad_unit_id
                            blogListAd.ad_position
                        }
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    /** ---------------------------------------------------- Load Paging Data ----------------------------------------------------     **/

    private fun loadPosts(refreshing1: Boolean) {
        // The connectivity check is taken once per call. Offline, the adapter is left alone and
        // the no-internet image replaces the list; a connection lost after this point shows up in
        // the listener as LoadState.Error.
        val isNetConnectionAvailable =
            PriceFormatter.isNetworkAvailable(requireContext())
        if (isNetConnectionAvailable) {
            if (refreshing1) mAdapter.refresh()

            loadStateListener?.let { mAdapter.removeLoadStateListener(it) }
            // Reacts only to source.refresh, so loading or failing later pages (append or prepend)
            // never changes the progress bar or the empty and timeout views.
            val listener: (CombinedLoadStates) -> Unit = { loadState ->
                val state = loadState.source.refresh
                when (state) {
                    is LoadState.Loading -> {
                        binding.progressBar.isVisible = true
                    }

                    is LoadState.Error -> {
                        binding.progressBar.isVisible = false
                        binding.swipeRefresh.isRefreshing = false
                        // Show the timeout view when the request failed for lack of a connection.
                        if (state.error is NoConnectionException) {
                            updateViewVisibility(true)
                        } else {
                            updateViewVisibility(false)
                        }
                    }

                    is LoadState.NotLoading -> {
                        binding.progressBar.isVisible = false
                        binding.swipeRefresh.isRefreshing = false
                        updateViewVisibility(false)
                    }
                }
            }
            loadStateListener = listener
            mAdapter.addLoadStateListener(listener)
        } else {
            binding.ivTimeout.isVisible = true
            binding.ivTimeout.setImageResource(R.drawable.img_no_internet)
            binding.rvPosts.isVisible = false
            binding.swipeRefresh.isRefreshing = false
        }
    }

    /**
     * true puts the timeout image in place of the list and leaves ivNoBlog as it was. false hides
     * the timeout image and chooses by itemCount: a successful refresh with zero posts shows
     * ivNoBlog, one with posts shows rvPosts.
     */
    private fun updateViewVisibility(isTimeout: Boolean) {
        if (isTimeout) {
            binding.ivTimeout.isVisible = true
            binding.ivTimeout.setImageResource(R.drawable.ic_api_timeout)
            binding.rvPosts.isVisible = false
        } else {
            binding.ivTimeout.isVisible = false
            if (mAdapter.itemCount > 0) {
                binding.ivNoBlog.isVisible = false
                binding.rvPosts.isVisible = true
            } else {
                binding.ivNoBlog.isVisible = true
                binding.rvPosts.isVisible = false
            }
        }
    }

    /* ---------------------------------------------------- UI SETUP ---------------------------------------------------- */

    fun setupRecyclerView() {
        // Recomputed on every call, so the icons, adapter and span count always follow the current
        // viewType. "Grid" also selects grid because case is ignored.
        gridMode = viewType.equals("grid", true)
        if (gridMode) {
            binding.ivGrid.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.menu_grid_select))
            binding.ivList.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.menu_list))
        } else {
            binding.ivGrid.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.menu_grid))
            binding.ivList.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.menu_list_select))
        }

        // The publish date is shown unless the setting is present and not 1
        val showDate = defaultData.theme?.app_settings?.post_settings?.show_publish_date_for_listing?.let { it.toInt() == 1 } ?: true

        // A new adapter starts empty, so the collector below has to be restarted to fill it. The
        // click handler reads enable_web_view_interface_bool at click time, not at setup.
        mAdapter = PostsAdapter(
            context = requireContext(),
            showGrid = gridMode,
            showDate = showDate,
            onPostSelected =  { post ->
                val enableWebviewForBlogPost = defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.toInt() == 1

                if (enableWebviewForBlogPost) {
                    // With the web view setting on, only post.link is passed. Otherwise the detail
                    // screen gets the id as a string, the rendered title and fromPost=true.
                    navigateTo(
                        WebViewFragment2().apply {
                            arguments = Bundle().apply { putString("url", post.link) }
                        })
                } else {
                    navigateTo(
                        BlogPostDetailFragment().apply {
                            arguments = Bundle().apply {
                                putString("postId", post.id.toString())
                                putString("postTitle", post.title.rendered)
                                putBoolean("fromPost", true)
                            }
                        })
                }
            }
        )

        binding.rvPosts.apply {
            // One GridLayoutManager serves both modes: span count 2 for grid and 1 for list.
            layoutManager =
                GridLayoutManager(requireContext(), if (gridMode) 2 else 1)
            adapter = mAdapter
        }

        // Set up query parameters
        if (order.isNotEmpty()) {
            queryParams["order"] = order
        }
        if (!searchQuery.isNullOrEmpty()) {
            // The check on the previous line makes the !! here non-failing.
            queryParams["search"] = searchQuery!!
        }

        if (categoryIds.isNotEmpty())
            queryParams["categories"] = categoryIds

        if (categoryTitle.isNotEmpty())
            queryParams["category_title"] = categoryTitle

        if (isSticky) {
            queryParams["sticky"] = true
        }

        // Set up view model parameters
        viewModel.queryParams = queryParams
        // defaultData must carry api_ams_wc_get_blogs with an apiUrl, otherwise the !! throws.
        viewModel.apiUrl =
            defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!

        //Initial Data Load
        loadPosts(false)

        //Data Loader
        postsJob?.cancel()
        // collectLatest cancels an unfinished submitData when a newer PagingData arrives. The
        // coroutine is tied to the fragment's lifecycleScope.
        postsJob = lifecycleScope.launch {
            viewModel.getPosts().collectLatest { mAdapter.submitData(it) }
        }

        // Clears every decoration first; without this, each layout switch would add two more
        // dividers.
        while (binding.rvPosts.itemDecorationCount > 0) binding.rvPosts.removeItemDecorationAt(0)


        // A horizontal and a vertical divider with the same drawable give grid cells separators on
        // both axes. The !! throws if the drawable cannot be loaded.
        binding.rvPosts.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.HORIZONTAL
            ).apply {
                setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
            }
        )

        binding.rvPosts.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            ).apply {
                setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
            }
        )
    }

    /** ---------------------------------------------------- Title Bar ----------------------------------------------------      **/
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarAction(button, this)
    }

    override fun onSearchTextChanged(query: String) {

    }

    /**
     * SEARCH opens SearchFragment flagged for post search; every other right button does nothing.
     */
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        when (button) {
            AMSTitleBar.RightButton.SEARCH -> {
                navigateTo(SearchFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("fromSearch", true)
                        putBoolean("search_post", true)
                    }
                })
            }

            else -> {}
        }
    }

    override fun onSearchClose() {

    }

    override fun onTitleClick() {

    }

    /**
     * Supplies the hosting activity's Application; requireActivity() throws if the fragment is not
     * attached.
     */
    override fun provideApplication(): Application = requireActivity().application
}
