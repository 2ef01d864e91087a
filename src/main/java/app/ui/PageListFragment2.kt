/*
 * Shows a titled list of categories in a page list view and opens a post list when one is tapped.
 * When the view is created it reads its settings from the fragment arguments and places ads. It
 * then asks CategoryViewModel for either custom-route pages or blog categories and observes the
 * matching LiveData. Taps come back through the CustomPageListener callbacks, where customApi
 * picks the next fragment and its arguments. A back-press callback registered in onCreate removes
 * the fragment through HomeActivity when it can.
 */
package app.ui

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import app.base.BaseRepository
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.u2_2
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseFragment
import com.appmysite.baselibrary.custompages.AMSCustomPageListView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.ui.activities.HomeActivity
import com.appmysite.baselibrary.custompages.CategoryChild
import com.appmysite.baselibrary.custompages.ListItem
import com.appmysite.baselibrary.custompages.CustomPageListener
import com.appmysite.baselibrary.custompost.ProductItem
import app.network.api.ApiService
import app.network.api.PreferenceCache
import app.repository.CategoryRepository
import app.viewmodel.CategoryViewModel
import com.peldeno.app220990.databinding.CategoryBinding
import app.network.ServiceLocator
import app.utils.AdLoader

class PageListFragment2 : BaseFragment<ViewModel, ViewBinding, BaseRepository>(), CustomPageListener {
    lateinit var adBottomView: LinearLayout
    lateinit var adTopView: LinearLayout
    lateinit var defaultData: DefaultData

    /**
     * Set from arguments in onViewCreated. It selects both the endpoint that gets loaded and the
     * fragment type that onItemClick opens.
     */
    var customApi = false
    /**
     * onItemClick only navigates when a category with a matching id is present in this list.
     */
    var categoryItems = ArrayList<CategoryChild>()

    var restBase: String = ""
    var postType: String = ""
    var slug: String = ""
    var title: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument becomes an empty string or false, so the URL building below never
        // sees null for these fields.
        restBase = arguments?.getString("rest_base") ?: ""
        val id = arguments?.getString("id")
        postType = arguments?.getString("post_type") ?: ""
        slug = arguments?.getString("slug") ?: ""
        title = arguments?.getString("title") ?: ""
        customApi = arguments?.getBoolean("custom_api") ?: false

        val cache = PreferenceCache.Provider.getInstance()
        defaultData = PreferenceCache.getDefaultData(requireContext())

        adTopView = (binding as CategoryBinding).pageListView.topAdView
        adBottomView = (binding as CategoryBinding).pageListView.bottomAdView
        requireActivity()
        val implementationVersion = defaultData.theme?.app_monetization?.implementation_version
        // A non-empty implementation_version other than "1" hands both banner containers to
        // AdLoader with the "post_cat" placement. A null, empty or "1" value falls through to the
        // per-page toggle.
        if (!implementationVersion.isNullOrEmpty() && implementationVersion != "1")
            AdLoader(requireActivity()).loadAds(defaultData, "post_cat", adTopView, adBottomView)
        else if (defaultData.theme?.app_monetization?.android?.page_lists_toggle?.toInt() == 1) {
            val checkAd = defaultData.theme?.app_monetization?.android?.page_lists_ads?.firstOrNull()
            if (checkAd != null) {
                // Placement banners are not loaded here; only their inputs are read.
                (binding as CategoryBinding).pageListView.topAdView
                (binding as CategoryBinding).pageListView.bottomAdView
                requireActivity()
                checkAd.ad_unit_id
                checkAd.ad_position
            }
        }

        (binding as CategoryBinding).pageListView.setPageListener(this)
        // The outer try covers requireArguments, which throws when no arguments are set, and the
        // HomeActivity cast. A failure here leaves the default "Pages" heading in place and does
        // not stop loading.
        try {
            (binding as CategoryBinding).pageListView.setTitleHeading("Pages")
            // Only lists reached from the bottom bar change the left button. It becomes MENU when
            // the activity has a menu and NONE otherwise.
            if (requireArguments().getBoolean("fromBottom")) {
                if ((requireActivity() as HomeActivity).hasMenu()) (binding as CategoryBinding).pageListView.setLeftButton(
                    AMSTitleBar.LeftButton.MENU
                )
                else (binding as CategoryBinding).pageListView.setLeftButton(AMSTitleBar.LeftButton.NONE)
            }
            // The nested try lets a failure reading postTitle keep the left-button change already
            // made. A present, non-null postTitle replaces the "Pages" heading.
            try {
                if (requireArguments().containsKey("postTitle")) {
                    val heading = requireArguments().getString("postTitle")
                    if (heading != null) (binding as CategoryBinding).pageListView.setTitleHeading(heading)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The id argument is used only on the custom route. For example, restBase "news" and id
        // "12" give "<apiUrl>/news/12", and empty values give the bare apiUrl.
        if (customApi) {
            val route = if (restBase.isNotEmpty()) "/$restBase" else ""
            val addId = if (id.isNullOrEmpty()) "" else "/$id"
            (viewModel as CategoryViewModel).fetchCustomCategoryRoute(
                "${defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}$route$addId"
            )
            (viewModel as CategoryViewModel).pages.observe(viewLifecycleOwner, PageListObserver2(this))
        } else {
            // Only restBase is appended to the blog-category URL, so "news" gives "<apiUrl>/news".
            val route = if (restBase.isNotEmpty()) "/$restBase" else ""
            (viewModel as CategoryViewModel).fetchBlogCategories(
                "${defaultData.api_version_info?.api_ams_wc_get_all_blog_categories?.apiUrl!!}$route"
            )
            (viewModel as CategoryViewModel).blogCategories.observe(viewLifecycleOwner, BlogCategoriesObserver(this))
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CategoryBinding {
        // Binds the views by hand. It requires the list view, the timeout image and the progress
        // bar, in that order.
        val view = inflater.inflate(R.layout.fragment_category, container, false)
        // missingId only moves to the next ID after the previous lookup returned non-null. The
        // exception therefore names the first ID whose lookup came back null.
        var missingId = R.id.ams_page_list_view
        val pageListView: AMSCustomPageListView? = u2_2.z(view, R.id.ams_page_list_view)
        if (pageListView != null) {
            missingId = R.id.iv_timeout
            val timeoutImage: ImageView? = u2_2.z(view, R.id.iv_timeout)
            if (timeoutImage != null) {
                missingId = R.id.progress_bar
                if (u2_2.z<ProgressBar>(view, R.id.progress_bar) != null) {
                    return CategoryBinding(view as ConstraintLayout, pageListView, timeoutImage)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The repository gets its ApiService from ServiceLocator, using the base fragment's
     * remoteDataSource.
     */
    override fun createRepository() = CategoryRepository(ServiceLocator.create(remoteDataSource) as ApiService)
    override fun getViewModelClass() = CategoryViewModel::class.java

    override fun provideApplication() = requireActivity().application

    /**
     * Both branches open a fragment only if categoryItems holds an entry whose id has the same
     * integer value as the tapped one. For example, "07" matches "7".
     */
    override fun onItemClick(category: CategoryChild) {
        if (customApi) {
            val customLinkPathId = category.id ?: ""
            val list = categoryItems.filter { it.id != null && it.id!!.toInt() == category.id!!.toInt() }
            if (list.isNotEmpty()) {
                val newFragment = BlogListFragment()
                newFragment.arguments = Bundle().apply {
                    // With postType "books", slug "genre", id "5" and title "Fiction", this gives
                    // "<apiUrl>/books?genre=5&taxonomy_title=Fiction".
                    putString(
                        "url",
                        "${defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl}/$postType?$slug=$customLinkPathId&taxonomy_title=$title"
                    )
                    putString("rest_base", postType)
                }
                navigateTo(newFragment)
            }
        } else {
            val customLinkPathId = category.id ?: ""
            val list = categoryItems.filter { it.id != null && it.id!!.toInt() == category.id!!.toInt() }
            if (list.isNotEmpty()) {
                // The blog branch passes the raw category id and title instead of a URL.
                val newFragment = BlogListFragment3()
                newFragment.arguments = Bundle().apply {
                    putString("categories", customLinkPathId)
                    putString("category_title", category.title)
                }
                navigateTo(newFragment)
            }
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun onSearchTextChanged(text: String) {
    }

    override fun onRetry() {}

    override fun onLoadMore() {}

    override fun onPositionSelected(positionItem: ProductItem) {
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarAction(button, this@PageListFragment2)
    }

    override fun onFilterChanged(query: String, order: String, sortOrder: Boolean) {}

    override fun onRefresh() {}

    override fun onOptionSelected(filter: ListItem) {}

    /**
     * The callback is registered with this fragment as its lifecycle owner, so it only handles
     * back presses while the fragment is active. It is created enabled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity)?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    val activity = requireActivity()
                    // Inside a HomeActivity the activity removes this fragment itself. Any other
                    // host pops its fragment back stack, and exceptions are printed and swallowed.
                    if (activity is HomeActivity) activity.removeFragment(this@PageListFragment2)
                    else requireActivity().supportFragmentManager.popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }
}
