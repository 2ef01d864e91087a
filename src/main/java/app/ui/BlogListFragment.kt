/*
 * Shows a paged list of blog posts as a one-column list or a two-column grid, with a title bar,
 * pull-to-refresh and placeholder images for offline, timeout and empty results. onViewCreated
 * reads the fragment arguments and the cached default settings, picks the view style from shared
 * preferences, then calls setupRecyclerView. setupRecyclerView builds a new PostsAdapter, gives
 * the filters and page URL to BlogListViewModel and starts feeding its paging flow into the
 * adapter. loadPosts attaches a load-state listener that switches the progress bar, list and
 * placeholders as the refresh state changes. Because adapter is lateinit, setupRecyclerView must
 * run before loadPosts.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseFragment
import app.base.BaseRepository
import com.peldeno.app220990.databinding.FragmentCustomBlogListBinding
import app.errors.NoConnectionException
import app.network.api.ApiService
import app.network.api.PreferenceCache
import app.repository.PostsRepository
import app.network.ServiceLocator
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.ui.adapters.PostsAdapter
import app.utils.PriceFormatter
import app.viewmodel.BlogListViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.postsData.PostsDataItem
import com.peldeno.app220990.ui.activities.HomeActivity
import kotlinx.coroutines.Job
import app.clicks2.ClickHandler
import app.ui.listeners.ClickDispatcher
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class BlogListFragment : BaseFragment<BlogListViewModel, FragmentCustomBlogListBinding, BaseRepository>(), TitleBarListener {

    private val order = ""
    /**
     * Filters passed to the view model: "taxonomy_title" from the title argument and "search" from
     * the searchValue argument. It is assigned to viewModel.filters in setupRecyclerView, so keys
     * must be added before that call. Keys stay in the map across rebuilds.
     */
    private val queryParams = HashMap<String, Any>()
    private var isGridLayout = false
    /**
     * Holds the stored or theme view style; setupRecyclerView treats only "grid" (any case) as a
     * grid, so any other value gives a one-column list.
     */
    @JvmField var viewType: String = "list"
    private var search: String? = ""
    private var title: String? = "Blogs"
    /**
     * Comes from the "url" argument and is assigned to viewModel.searchQuery, not loaded directly.
     */
    private var pageUrl: String = ""
    /**
     * A slug of "attachment" makes every item tap open the web view, whatever the theme settings
     * say.
     */
    private var taxonomySlug = ""
    // The custom post type the list shows, if any: its posts open through the custom API.
    private var restBase = ""
    private lateinit var defaultData: DefaultData
    internal lateinit var adapter: PostsAdapter
    /**
     * Keeps the paging collection so a rebuild can cancel the old collector before launching a new
     * one.
     */
    private var postsJob: Job? = null
    /**
     * The listener attached by the last loadPosts call, kept so the next call can detach it from
     * the adapter.
     */
    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null

    override fun getViewModelClass() = BlogListViewModel::class.java

    override fun createRepository(): BaseRepository {
        val apiService = ServiceLocator.create(remoteDataSource) as ApiService
        return PostsRepository(apiService)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentCustomBlogListBinding {
        return FragmentCustomBlogListBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the cache singleton on demand so getDefaultData has an instance to work with.
        if (PreferenceCache.instance == null) PreferenceCache.instance = PreferenceCache()
        defaultData = PreferenceCache.getDefaultData(requireContext())
        binding.amsPostTitleBar.setTitleBarListener(this)
        val args = arguments
        args?.getString("rest_base", "")
        restBase = args?.getString("rest_base").orEmpty()
        val newTitle = args?.getString("title", "") ?: ""
        taxonomySlug = args?.getString("slug", "") ?: ""
        if (newTitle.isNotEmpty()) {
            queryParams["taxonomy_title"] = newTitle
        }
        pageUrl = args?.getString("url") ?: ""
        try {
            // The left button changes only when the fragment was opened with fromBottom set to
            // true: a menu button if the host activity has a menu, otherwise none. The cast throws
            // outside HomeActivity, and the catch only logs the error.
            if (args != null && args.containsKey("fromBottom") && args.getBoolean("fromBottom")) {
                if ((requireActivity() as HomeActivity).hasMenu()) {
                    binding.amsPostTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                } else {
                    binding.amsPostTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (args != null && args.containsKey("fromSearch")) {
                args.getBoolean("fromSearch")
            }
            if (args != null && args.containsKey("searchValue")) {
                search = args.getString("searchValue")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The search button appears only when enable_post_search is exactly 1; a null or any other
        // value leaves it off.
        if (defaultData.theme?.app_settings?.post_settings?.enable_post_search == 1) {
            binding.amsPostTitleBar.setRightButton(AMSTitleBar.RightButton.SEARCH)
        }
        try {
            if (args != null && args.containsKey("postTitle")) {
                title = args.getString("postTitle")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.amsPostTitleBar.setTitleBarHeading(title!!)
        val prefs = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val preference = prefs.getString("blogViewType", "").toString()
        // An empty stored value means no style has been saved yet. For example, a theme
        // posts_view_style of "grid" sets viewType to "grid", and later visits read that value
        // from the preference. A missing theme value falls back to "list".
        if (preference.isEmpty()) {
            viewType = defaultData.theme?.app_settings?.post_settings?.posts_view_style ?: "list"
            // Remember the default view style for later visits
            val editor: SharedPreferences.Editor =
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            editor.putString("blogViewType", viewType)
            editor.apply()
        } else {
            viewType = preference
        }
        setupRecyclerView()
        // List button click
        binding.ivList.setOnClickListener {
            // This listener itself only sets the flag and swaps the two icons; the adapter is not
            // rebuilt here.
            isGridLayout = false
            ClickHandler(11, this).onClick(it)
            binding.ivGrid.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(requireContext(), com.peldeno.app220990.R.drawable.menu_grid))
            binding.ivList.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(requireContext(), com.peldeno.app220990.R.drawable.menu_list_select))
        }

        // Grid button click
        binding.ivGrid.setOnClickListener {
            isGridLayout = true
            ClickDispatcher(14, this).onClick(it)
            binding.ivGrid.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(requireContext(), com.peldeno.app220990.R.drawable.menu_grid_select))
            binding.ivList.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(requireContext(), com.peldeno.app220990.R.drawable.menu_list))
        }
        // Pull-to-refresh calls adapter.refresh through loadPosts(true); the spinner is stopped by
        // the listener once the refresh reaches Error or NotLoading.
        binding.swipeRefresh.setOnRefreshListener {
            loadPosts(true)
        }
        loadPosts(false)
        requireActivity()

        // Blog list ads
        val eligible: Boolean = defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty() ||
            defaultData.theme?.app_monetization?.implementation_version == "1"

        if (eligible) {
            try {
                // The inner check goes ahead only when the toggle is non-null and non-zero, the ad
                // list is non-empty and its first entry has a non-empty ad_unit_id.
                if (defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle != null) {
                    if (defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle != 0) {
                        val listPageAds = defaultData.theme?.app_monetization?.android?.blog_lists_page_ads
                        if (listPageAds != null && listPageAds.size > 0) {
                            val adResponse = defaultData.theme?.app_monetization?.android?.blog_lists_page_ads!![0]
                            if (!adResponse?.ad_unit_id.isNullOrEmpty()) {
                                // Only requires an attached activity; no banner is loaded on this screen.
                                requireActivity()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Call this only when you really need a fresh load (pull-to-refresh)
     */
    fun loadPosts(refresh: Boolean) {
        // When offline, no listener is attached and nothing is refreshed: the no-internet image is
        // shown and the list hidden. When online, the adapter is refreshed only if refresh is
        // true, and the listener is then replaced.
        if (PriceFormatter.isNetworkAvailable(requireContext())) {
            if (refresh) adapter.refresh()
            // Removing the previous listener before adding the new one keeps repeated calls on the
            // same adapter from stacking duplicate listeners.
            loadStateListener?.let { adapter.removeLoadStateListener(it) }
            loadStateListener = { loadStates ->
                when (val state = loadStates.source.refresh) {
                    is LoadState.Loading -> {
                        binding.progressBar.visibility = View.VISIBLE
                    }
                    is LoadState.Error -> {
                        binding.progressBar.visibility = View.GONE
                        binding.swipeRefresh.isRefreshing = false
                        // Only NoConnectionException shows the timeout image. Any other error goes
                        // through the same path as a finished load, which shows the list if it has
                        // items.
                        if (state.error is NoConnectionException) {
                            updateLoadState(true)
                        } else {
                            updateLoadState(false)
                        }
                    }
                    is LoadState.NotLoading -> {
                        binding.progressBar.visibility = View.GONE
                        binding.swipeRefresh.isRefreshing = false
                        updateLoadState(false)
                    }
                }
            }
            adapter.addLoadStateListener(loadStateListener!!)
        } else {
            binding.ivNoBlog.visibility = View.VISIBLE
            binding.ivNoBlog.setImageResource(com.peldeno.app220990.R.drawable.img_no_internet)
            binding.rvPosts.visibility = View.GONE
        }
    }

    /**
     * Decides which of the list, the timeout image or the empty image is visible. isTimeout is
     * true only for a NoConnectionException error.
     */
    private fun updateLoadState(isTimeout: Boolean) {
        if (isTimeout) {
            binding.ivTimeout.visibility = View.VISIBLE
            binding.rvPosts.visibility = View.GONE
        } else {
            binding.ivTimeout.visibility = View.GONE
            // For example, an error after 20 items have loaded keeps the list visible, while zero
            // items hides the list and shows ivNoBlog with the ic_api_timeout image.
            val itemCount = adapter.itemCount
            if (itemCount > 0) {
                binding.ivNoBlog.visibility = View.GONE
                binding.rvPosts.visibility = View.VISIBLE
            } else {
                binding.ivNoBlog.visibility = View.VISIBLE
                binding.ivNoBlog.setImageResource(com.peldeno.app220990.R.drawable.ic_api_timeout)
                binding.rvPosts.visibility = View.GONE
            }
        }
    }

    fun setupRecyclerView() {
        // Any case matches, so "GRID" gives a grid with a span count of 2, and "list" or any other
        // value gives a span count of 1.
        isGridLayout = viewType.equals("grid", ignoreCase = true)
        if (isGridLayout) {
            binding.ivGrid.setImageDrawable(
                androidx.core.content.ContextCompat.getDrawable(requireContext(), com.peldeno.app220990.R.drawable.menu_grid_select),
            )
            binding.ivList.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(requireContext(), com.peldeno.app220990.R.drawable.menu_list))
        } else {
            binding.ivGrid.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(requireContext(), com.peldeno.app220990.R.drawable.menu_grid))
            binding.ivList.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(requireContext(), com.peldeno.app220990.R.drawable.menu_list_select))
        }
        // Dates are shown unless the setting is present and not 1
        val showDate =
            defaultData.theme?.app_settings?.post_settings?.show_publish_date_for_listing?.let { it.toInt() == 1 } ?: true
        // Tap routing: an "attachment" slug opens the web view. Otherwise a null
        // enable_web_view_interface_bool opens the detail screen, a value of 1 opens the web view,
        // and any other value opens the detail screen.
        adapter = PostsAdapter(
            context = requireContext(),
            showGrid = isGridLayout,
            showDate = showDate,
        ) { item ->
            if (taxonomySlug == "attachment") {
                openWebView(item)
            } else if (defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool == null) {
                openPost(item)
            } else {
                if (defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool!! == 1) {
                    openWebView(item)
                } else {
                    openPost(item)
                }
            }
        }
        binding.rvPosts.apply {
            layoutManager = GridLayoutManager(
                requireContext(),
                if (isGridLayout) 2 else 1,
            )
            adapter = this@BlogListFragment.adapter
        }
        if (order.isNotEmpty()) {
            queryParams["order"] = order
        }

        // The search key is added only for a non-empty value; a null or empty search adds nothing.
        search?.takeIf { it.isNotEmpty() }?.let { queryParams["search"] = it }

        viewModel.filters = queryParams
        viewModel.searchQuery = pageUrl
        // This call attaches the load-state listener to the adapter just created, before
        // collection starts.
        loadPosts(false)

        postsJob?.cancel()
        // collectLatest cancels a pending submitData when newer PagingData arrives, and cancelling
        // postsJob first leaves only one collector feeding this adapter.
        postsJob = lifecycleScope.launch {
            viewModel.filteredPosts.collectLatest { pagingData ->
                adapter.submitData(pagingData)
            }
        }

        // Existing decorations are cleared first so that rebuilding the list does not stack
        // dividers. Then a horizontal and a vertical divider are added, both using the same
        // drawable.
        while (binding.rvPosts.itemDecorationCount > 0) binding.rvPosts.removeItemDecorationAt(0)
        val divider1 = DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL).apply {
            setDrawable(
                androidx.core.content.ContextCompat.getDrawable(
                    requireContext(),
                    com.peldeno.app220990.R.drawable.bg_grid_divider,
                )!!,
            )
        }
        binding.rvPosts.addItemDecoration(divider1)
        val divider2 = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
            setDrawable(
                androidx.core.content.ContextCompat.getDrawable(
                    requireContext(),
                    com.peldeno.app220990.R.drawable.bg_grid_divider,
                )!!,
            )
        }
        binding.rvPosts.addItemDecoration(divider2)
    }

    override fun onTitleClick() {
    }

    override fun onSearchTextChanged(query: String) {
    }

    /**
     * Left-button handling is passed to HomeActivity together with this fragment; the cast throws
     * if the host is another activity.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarAction(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        // Only the search button is handled: it opens SearchFragment with the fromSearch and
        // search_post flags set. Other buttons do nothing.
        if (button == AMSTitleBar.RightButton.SEARCH) {
            val fragment = SearchFragment()
            val bundle = Bundle().apply {
                putBoolean("fromSearch", true)
                putBoolean("search_post", true)
            }
            fragment.arguments = bundle
            navigateTo(fragment)
        }
    }

    override fun onSearchClose() {
    }

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    /**
     * Opens BlogPostDetailFragment with the post id as a string and its rendered title. When
     * restBase is set, it also adds custom_api, rest_base and a second copy of the id under "id".
     */
    private fun openPost(item: PostsDataItem) {
        // Navigate to post detail screen
        val postFragment = BlogPostDetailFragment()
        val bundle = Bundle().apply {
            putString("postId", item.id.toString())
            putString("postTitle", item.title.rendered)
            putBoolean("fromPost", true)
            if (restBase.isNotEmpty()) {
                putBoolean("custom_api", true)
                putString("rest_base", restBase)
                putString("id", item.id.toString())
            }
        }
        postFragment.arguments = bundle
        navigateTo(postFragment)
    }

    /**
     * Only the item's link is passed, so the web view loads the post's public page rather than the
     * list's API data.
     */
    private fun openWebView(item: PostsDataItem) {
        val webViewFragment = WebViewFragment2()
        val bundle = Bundle().apply {
            putString("url", item.link)
        }
        webViewFragment.arguments = bundle
        navigateTo(webViewFragment)
    }
}
