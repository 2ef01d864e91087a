/*
 * Shows a list of pages or blog categories and opens a list or detail screen when an item is
 * tapped. onViewCreated copies the launch arguments into fields, sets up ads and the title bar,
 * then builds a URL from cached default data. It asks the view model for either custom posts or
 * blog categories, and observes the matching result with an observer that is given this fragment.
 * onItemClick later reads the same fields and the pages list to choose which fragment to open and
 * what arguments to pass. A back press removes this fragment through HomeActivity, or pops the
 * back stack in other activities.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.ui.activities.HomeActivity
import app.base.BaseFragment
import com.appmysite.baselibrary.custompages.CategoryChild
import com.appmysite.baselibrary.custompages.CustomPageListener
import com.appmysite.baselibrary.custompages.ListItem
import com.appmysite.baselibrary.custompost.ProductItem
import com.peldeno.app220990.databinding.FragmentCustomPageListBinding
import app.network.ServiceLocator
import app.network.api.ApiService
import app.network.api.PreferenceCache
import app.repository.CustomPageRepository
import app.utils.AdLoader
import app.utils.PriceFormatter
import app.viewmodel.CustomPageViewModel
import app.viewmodel.getBlogCategories
import app.viewmodel.getPageList

class CustomPageListFragment : BaseFragment<CustomPageViewModel, FragmentCustomPageListBinding, CustomPageRepository>(),
    CustomPageListener {

    private lateinit var defaultData: DefaultData
    /**
     * onItemClick opens nothing unless this list holds an entry with the same numeric id as the
     * tapped item.
     */
    var pages = ArrayList<CategoryChild>()
    /**
     * These start empty and are overwritten from the arguments in onViewCreated; an empty restBase
     * or id drops the matching path segment from the request URL.
     */
    private var postType: String = ""
    private var restBase: String = ""
    private var itemType: String = ""
    private var id: String = ""
    private var slug: String = ""

    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    /**
     * The cast throws ClassCastException if ServiceLocator.create returns something other than an
     * ApiService.
     */
    override fun createRepository(): CustomPageRepository =
        CustomPageRepository(
            ServiceLocator.create(remoteDataSource) as ApiService
        )

    override fun getViewModelClass(): Class<CustomPageViewModel> = CustomPageViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCustomPageListBinding =
        FragmentCustomPageListBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the callback intercepts back
        // presses only while the fragment is started and is removed when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).removeFragment(this@CustomPageListFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    // Failures, such as the fragment no longer being attached, are only printed,
                    // so the back press then does nothing.
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        val customTitle: String?

        restBase = bundle?.getString("rest_base").orEmpty()
        id = bundle?.getString("id").orEmpty()
        postType = bundle?.getString("post_type").orEmpty()

        slug = bundle?.getString("slug").orEmpty()
        itemType = bundle?.getString("item_type").orEmpty()

        customTitle = bundle?.getString("customTitle")
        // Without a custom_api argument the fragment takes the blog-categories branch below.
        val isFragmentToLoadCustomApiContent: Boolean = bundle?.getBoolean("custom_api") ?: false
        // The cache singleton is created on first use so getDefaultData has an instance to work
        // with.
        if(PreferenceCache.instance == null)
            PreferenceCache.instance = PreferenceCache()
        defaultData = PreferenceCache.getDefaultData(requireContext())

        adTopView = getBinding().amsPageListView.topAdView
        adBottomView = getBinding().amsPageListView.bottomAdView
        // An implementation_version that is set and not "1" sends ads through AdLoader into the
        // top and bottom slots for "page_list"; otherwise the older per-platform settings are
        // read.
        if ((!defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty() &&
                    defaultData.theme?.app_monetization?.implementation_version != "1")) {
            AdLoader(requireActivity()).loadAds(defaultData, "page_list", adTopView, adBottomView)
        } else {
            if (defaultData.theme?.app_monetization?.android?.page_lists_toggle?.toInt() == 1) {
                val item = defaultData.theme?.app_monetization?.android?.page_lists_ads?.getOrNull(0)

                if (item != null) {
                    item.ad_unit_id
                    item.ad_position
                }
            }
        }
        getBinding().amsPageListView.setPageListener(this)

        try {
            // "Pages" is the fallback heading, replaced below when a postTitle argument is
            // present.
            getBinding().amsPageListView.setTitleHeading("Pages")
            // With no arguments, bundle!! throws and the outer catch skips the rest of the title
            // setup; the HomeActivity cast throws the same way in other activities.
            if (bundle!!.getBoolean("fromBottom")) {
                if ((requireActivity() as HomeActivity)
                        .hasMenu()
                ) getBinding().amsPageListView.setLeftButton(
                    AMSTitleBar.LeftButton.MENU
                )
                else getBinding().amsPageListView.setLeftButton(AMSTitleBar.LeftButton.NONE)
            }
            // The inner try keeps a failure while setting postTitle from reaching the outer
            // handler.
            try {
                if (bundle.containsKey("postTitle")) {
                    val postTitle = bundle.getString("postTitle")
                    if (postTitle != null) {
                        getBinding().amsPageListView.setTitleHeading(postTitle)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        getBinding().progressBar.visibility = View.VISIBLE

        val url: String
        if (isFragmentToLoadCustomApiContent) {

            // For example, restBase "tags" and id "12" give the custom posts apiUrl plus
            // "/tags/12"; an empty id gives apiUrl plus "/tags".
            val path1 = if(restBase.isNotEmpty()) "/$restBase" else ""
            val path2 = if(id.isNotEmpty()) "/$id" else "" //id

            // When offline no request is made and the no-internet state is shown, but the observer
            // below is still registered.
            if (PriceFormatter.isNetworkAvailable(requireContext())) {
                // apiUrl!! throws if the cached default data has no custom posts endpoint.
                url = defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!.plus(path1).plus(path2)
                getViewModel().getPageList(url)
            } else getBinding().amsPageListView.showNoInternet()

            // Observing with viewLifecycleOwner stops updates when the view is destroyed, even if
            // the fragment itself lives on.
            getViewModel().pageListResult.observe(viewLifecycleOwner, CustomPagesObserver(this))

        } else {

            // For example, restBase "categories" gives the blog categories apiUrl plus
            // "/categories".
            val path1 = if(restBase.isNotEmpty()) "/".plus(restBase) else ""

            if (PriceFormatter.isNetworkAvailable(requireContext())) {
                url = defaultData.api_version_info?.api_ams_wc_get_all_blog_categories?.apiUrl!!.plus(path1)
                getViewModel().getBlogCategories(url)
            } else getBinding().amsPageListView.showNoInternet()

            getViewModel().blogCategoriesResult.observe(viewLifecycleOwner, PageListObserver(this))
        }
    }

    override fun onItemClick(item: CategoryChild) {
        // Ids are compared as integers; a tapped item with a null or non-numeric id throws here.
        val tempCatList = pages.filter { it.id != null && it.id!!.toInt() == item.id!!.toInt() }
        if (tempCatList.isNotEmpty()) {
            val bundle = Bundle()
            // The item type "taxonomy" opens a filtered post list; otherwise "tags" and "menus"
            // open custom API detail, slug "category" opens the category's blog list, and anything
            // else opens a single post.
            val fragment = when (itemType) {
                "taxonomy" -> {
                    bundle.putString("slug", slug)
                    bundle.putString("postTitle", item.title)
                    // For example, postType "book", restBase "genre", item id 5 and title "Drama"
                    // give apiUrl + "/book?genre=5&taxonomy_title=Drama".
                    val customTaxonomyUrl = defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!
                        .plus("/").plus(postType).plus("?$restBase=${item.id}&taxonomy_title=${item.title}")
                    bundle.putString("url", customTaxonomyUrl)
                    // rest_base is set to postType here, not to this fragment's restBase.
                    bundle.putString("rest_base", postType)
                    BlogListFragment()
                }
                else -> {
                    if (restBase == "tags" || restBase == "menus") {
                        // These keys match the ones onViewCreated reads, so the detail screen gets
                        // the same custom API context plus the matched page's id and title.
                        bundle.putBoolean("custom_api", true)
                        bundle.putString("post_type", postType)
                        bundle.putString("rest_base", restBase)
                        bundle.putString("id", tempCatList[0].id)
                        bundle.putString("customTitle", tempCatList[0].title)
                        bundle.putBoolean("custom_api_page", true)
                        BlogPostDetailFragment()
                    } else {
                        if (slug == "category") {
                            bundle.putString("slug", slug)
                            bundle.putString("postTitle", item.title)
                            // For example, item id 7 with title "News" gives the blogs apiUrl +
                            // "?categories=7&category_title=News".
                            val categoryUrl = defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!.plus("?categories=${item.id}&category_title=${item.title}")
                            bundle.putString("url", categoryUrl)
                            BlogListFragment()
                        }
                        else {
                            bundle.putBoolean("fromPost", true)
                            // postId comes from the tapped item, while the title comes from the
                            // matching entry in pages.
                            bundle.putString("postId", item.id)
                            bundle.putString("postTitle", tempCatList[0].title)
                            BlogPostDetailFragment()
                        }
                    }
                }
            }

            // The target fragment reads only the keys put in this bundle; the HomeActivity cast
            // below throws in any other activity.
            fragment.arguments = bundle
            (requireActivity() as HomeActivity).loadFragment(fragment, true)
        }
    }

    /**
     * Refresh, option, position, load-more, search, filter and retry events have no effect in this
     * list.
     */
    override fun onRefresh() {}

    override fun onOptionSelected(item: ListItem) {}

    override fun onPositionSelected(positionItem: ProductItem) {}

    override fun onLoadMore() {}

    override fun onSearchTextChanged(query: String) {}

    override fun onFilterChanged(key: String, value: String, selected: Boolean) {}

    /**
     * Title bar button handling is passed to HomeActivity along with this fragment.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarAction(button, this)
    }

    override fun onRetry() {}
}
