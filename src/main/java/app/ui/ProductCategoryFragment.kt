/*
 * Shows product categories in a custom list view, taken either from a child list held by
 * PreferenceCache or from a network request whose result arrives through the view model's
 * productCategories LiveData. onViewCreated sets up ads, title bar buttons, the heading and the
 * cart badge, then picks the data source from the fragment arguments. Both sources rebuild the
 * shared categories list, with names passed through Html.fromHtml, before it is handed to the list
 * view. Tapping a leaf category opens ProductListFragment with search and filter URLs. A category
 * with children is saved as JSON and opens a new instance of this fragment flagged with
 * is_category_child_list.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.compose.ui.platform.u2_2
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import com.appmysite.baselibrary.custompages.AMSCustomCategoryListView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.productCategory.Children
import com.peldeno.app220990.network.models.productCategory.ProductCategoryResponse
import com.peldeno.app220990.ui.activities.HomeActivity
import com.appmysite.baselibrary.custompages.CategoryChild
import com.appmysite.baselibrary.custompages.CategoryListener
import com.appmysite.baselibrary.custompages.ListItem
import com.appmysite.baselibrary.custompost.ProductItem
import app.network.api.ApiService
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.repository.ProductCategoryRepository
import app.viewmodel.GetAllCategoriesCoroutine
import fragments.CartFragment
import app.viewmodel.ProductCategoryViewModel
import app.viewmodel.ProductDetailViewModel
import app.base.BaseFragment
import app.base.BaseRepository
import com.peldeno.app220990.databinding.FragmentProductCategoryBinding
import app.network.ServiceLocator
import app.utils.AdLoader
import app.utils.PriceFormatter
import kotlinx.coroutines.launch

/**
 * Also serves as the callback target for the list view, since onViewCreated registers it through
 * setPageListener.
 */
class ProductCategoryFragment : BaseFragment<ProductCategoryViewModel, FragmentProductCategoryBinding, BaseRepository>(),
    CategoryListener {
    /**
     * Scoped to the activity, so it is shared with other fragments of that activity; only its
     * errorLive is used here, apart from the ProductCategoryViewModel returned by getViewModel().
     */
    private val viewModel: ProductDetailViewModel by activityViewModels()

    override fun onRefresh() {

    }

    /**
     * The host must be a HomeActivity, or the cast throws ClassCastException.
     */
    override fun onTitleBarLeftClick(button: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarAction(button, this@ProductCategoryFragment)
    }

    override fun onTitleBarRightClick(button: AMSTitleBar.RightButton) {
        // Only the cart button leads anywhere; every other right button is ignored.
        when (button) {
            AMSTitleBar.RightButton.CART -> {
                navigateTo(CartFragment())
            }
            else -> {}
        }
    }

    override fun onProductSelected(positionItem: ProductItem) {}
    override fun onSearchQuery(query: String?) {}
    override fun onSearchCleared() {}

    override fun onPageSelected(title: String?, operationName: String?, isMenuRequest: Boolean) {
    }

    override fun onPageLoaded() {}


    /**
     * Builds the binding by hand. missingId is set before each check, so when a check fails the
     * exception names the view that failed. For example, a non-null custAllPagesView followed by a
     * null progressBar result reports progressBar. The progress bar is only checked and never
     * stored in the binding, and the inflated root must be a FrameLayout.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentProductCategoryBinding {
        val view = inflater.inflate(R.layout.fragment_product_category, container, false)
        var missingId = R.id.custAllPagesView
        val custAllPagesView = u2_2.z(view, R.id.custAllPagesView) as AMSCustomCategoryListView?
        if (custAllPagesView != null) {
            missingId = R.id.progressBar
            if ((u2_2.z(view, R.id.progressBar) as ProgressBar?) != null) {
                return FragmentProductCategoryBinding(view as FrameLayout, custAllPagesView)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The repository wraps the service that ServiceLocator builds from the inherited
     * remoteDataSource.
     */
    override fun createRepository(): BaseRepository {
        return ProductCategoryRepository(ServiceLocator.create(remoteDataSource))
    }

    override fun getViewModelClass(): Class<ProductCategoryViewModel> {
        return ProductCategoryViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val s = PreferenceCache.getDefaultData(requireContext())
        // This path runs only when implementation_version is non-empty and not "1", for example
        // "2". The null, empty or "1" case goes to the block further down, so exactly one of the
        // two ad paths runs.
        if (s?.theme?.app_monetization?.implementation_version.isNullOrEmpty().not()) {
            if (s?.theme?.app_monetization?.implementation_version != "1") {
                val activity = requireActivity()
                val context = activity
                val adLoader = AdLoader(context)
                adLoader.loadAds(
                    s,
                    "product_cat",
                    binding.custAllPagesView.topAdView,
                    binding.custAllPagesView.bottomAdView
                )
            }
        }
        // A true fromBottom gives MENU when the activity has a menu and NONE otherwise, a false
        // one gives BACK, and a missing key keeps the view's default.
        arguments?.let {
            try {
                if (it.containsKey("fromBottom")) {
                    val b_from = it.getBoolean("fromBottom")
                    if (b_from) {
                        if ((requireActivity() as HomeActivity).hasMenu())
                            binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        else
                            binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    } else
                        binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButton.BACK)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding.custAllPagesView.setPageListener(this@ProductCategoryFragment)
        try {
            val bundle = arguments
            binding.custAllPagesView.setTitleHeading(bundle?.getString("category_title").toString())
            // With the flag set, categories are submitted at once from the stored child list.
            // Otherwise the request runs in viewModelScope, which outlives this view, and the
            // result comes back through the productCategories observer below. When arguments are
            // null, the !! throws into the catch and no categories are loaded.
            if (bundle?.containsKey("is_category_child_list")!! && bundle.getBoolean("is_category_child_list")) {
                submitCategories(PreferenceCache.getCategoryChildList(requireContext()))
            } else {
                val url = bundle?.getString("category_url").toString()
                val viewModel = getViewModel()
                viewModel.viewModelScope.launch {
                    GetAllCategoriesCoroutine(viewModel, url)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.custAllPagesView.setRightButton(AMSTitleBar.RightButton.CART)
        // On Success the value is cast to a list of responses and turned into CategoryChild items,
        // with term_id mapped to id. For example, a name of "Tea &amp; Coffee" becomes "Tea &
        // Coffee". A Failure leaves the list unchanged.
        getViewModel().productCategories.observe(viewLifecycleOwner) { it ->
            when (it) {
                is NetworkResult.Success -> {
                    val responseList =
                        it.value as List<ProductCategoryResponse>
                    // Clearing first keeps repeated emissions from piling up duplicate entries.
                    categories.clear()
                    for (i in responseList.indices) {
                        val objectList = CategoryChild()
                        objectList.name =
                            Html.fromHtml(responseList[i].name.toString(), Html.FROM_HTML_MODE_LEGACY).toString()
                        objectList.id = responseList[i].term_id.toString()
                        objectList.parent = responseList[i].parent.toString()
                        objectList.children =
                            fromChildren(responseList[i].children!!)
                        categories.add(objectList)
                    }
                    binding.custAllPagesView.n(categories)
                }
                is NetworkResult.Failure -> {

                }
            }
        }

        // This is the exact complement of the condition above. It reads the first configured ad
        // only when the toggle is non-null and non-zero and that ad has a unit id.
        if (s?.theme?.app_monetization?.implementation_version.isNullOrEmpty()
            || (s?.theme?.app_monetization?.implementation_version == "1")
        ) {
            try {
                val toggleCheck =
                    s?.theme?.app_monetization?.android?.product_categories_page_toggle
                if (toggleCheck != null && toggleCheck != 0) {
                    val adsList =
                        s?.theme?.app_monetization?.android?.product_categories_page_ads
                    adsList?.let {
                        if (adsList.isNotEmpty() && adsList[0].ad_unit_id.isNullOrEmpty()
                                .not()
                        ) {
                            adsList[0].let {
                                // Banner ads of this monetization version are not loaded; the ad and its slots are only read
                                binding.custAllPagesView.topAdView
                                binding.custAllPagesView.bottomAdView
                                requireActivity()
                                it.ad_unit_id
                                it.ad_position
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // An empty cart passes View.GONE, and any other count passes View.VISIBLE. Both branches
        // pass the count as text to the list view and to HomeActivity.updateCartCount.
        val size = PreferenceCache.getCartProducts(requireContext()).size

        if (size == 0) {
            binding.custAllPagesView.o(View.GONE, size.toString())
            (activity as HomeActivity).updateCartCount(size.toString())
        } else {
            binding.custAllPagesView.o(View.VISIBLE, size.toString())
            (activity as HomeActivity).updateCartCount(size.toString())
        }
        // Each true emission re-reads the cart size and repeats the badge update above; false is
        // ignored.
        viewModel.errorLive.observe(viewLifecycleOwner) {
            if (it) {
                val size = PreferenceCache.getCartProducts(requireContext()).size
                if (size == 0) {
                    binding.custAllPagesView.o(View.GONE, size.toString())
                    (activity as HomeActivity).updateCartCount(size.toString())
                } else {
                    binding.custAllPagesView.o(View.VISIBLE, size.toString())
                    (activity as HomeActivity).updateCartCount(size.toString())
                }
            }
        }
    }

    override fun provideApplication() = requireActivity().application

    /**
     * Shared by the network observer and submitCategories, and rebuilt in place by each. It is
     * initialised at construction even though it is declared after onViewCreated.
     */
    private val categories: ArrayList<CategoryChild> = ArrayList()

    /**
     * Makes fresh copies of the given items. A null name becomes an empty string, and children are
     * copied recursively through copyCategories, so every item needs a non-null children list.
     */
    fun submitCategories(categoryList: List<CategoryChild>) {
        categoryList.let { it ->
            categories.clear()
            for (i in it.indices) {
                var objectList = CategoryChild()
                objectList.name = Html.fromHtml(it[i].name ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
                objectList.id = it[i].id.toString()
                objectList.parent = it[i].parent.toString()
                objectList.children =
                    copyCategories(it[i].children!!)
                categories.add(objectList)
            }
            binding.custAllPagesView.n(categories)
        }
    }

    /**
     * Opens the product list for one category. For example, id 15 named Shoes gives a product_url
     * of the search API URL followed by "?category=15&category_title=Shoes", and a filter_url
     * ending in "?category=15". The sort pair comes from the stored settings.
     */
    override fun onCategoryClick(c: CategoryChild) {
        val productListFragment = ProductListFragment()
        productListFragment.arguments = Bundle().apply {
            // first is the order_by value, second the order value
            val parsedOrderSettings = PriceFormatter.getSortOrder(
                PreferenceCache.getSettingsData(requireContext())
            )
            putString("productListTitle", c.name)
            putString(
                "product_url",
                u2_2.E?.api_version_info?.api_ams_wc_get_search_products?.apiUrl
                        + "?category=" + c.id + "&category_title" + "=" + c.name
            )
            putString(
                "filter_url",
                u2_2.E?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?category=" + c.id
            )
            putString("order", parsedOrderSettings.second)
            putString("order_by", parsedOrderSettings.first)
            putBoolean("is_sticky", true)
        }
        navigateTo(productListFragment)
    }

    override fun onListItemClick(item: ListItem?) {

    }

    /**
     * Does nothing for a category without children. Otherwise it serialises the children with Gson
     * into CMS_SHARED_PREFERENCES under category_child_list. apply updates the in-memory
     * preferences at once, even though the disk write happens later. The new fragment is flagged
     * with is_category_child_list, so it takes the stored-list path in onViewCreated and never
     * requests its category_url.
     */
    override fun onCategoryWithChildren(c: CategoryChild) {
        if (!c.children.isNullOrEmpty()) {
            // The shared PreferenceCache instance is created here if no other code has set it yet.
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            val context = requireContext()
            val searchValue = Gson().toJson(c.children as List<CategoryChild>)
            val editor = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            editor.putString("category_child_list", searchValue)
            editor.apply()
            val fragment = ProductCategoryFragment()
            val bundle = Bundle()
            bundle.putString("category_url", u2_2.E?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl + "?category=")
            bundle.putString("category_title", c.name)
            bundle.putBoolean("is_category_child_list", true)
            fragment.arguments = bundle
            navigateTo(fragment)
        }
    }

    /**
     * Converts the network Children tree depth-first, using the same field mapping as the
     * observer. Recursion goes as deep as the category tree, and every level needs a non-null
     * children list.
     */
    fun fromChildren(children: List<Children>): ArrayList<CategoryChild> {
        val categories = ArrayList<CategoryChild>()
        for (child in children) {
            val category = CategoryChild()
            category.name = Html.fromHtml(child.name.toString() ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
            category.id = child.term_id.toString()
            category.parent = child.parent.toString()
            category.children = fromChildren(child.children!!)
            categories.add(category)
        }
        return categories
    }

    /**
     * Mirrors fromChildren for CategoryChild input, so the list view receives new objects rather
     * than the stored ones. Names pass through Html.fromHtml again at each level.
     */
    fun copyCategories(children: List<CategoryChild>): ArrayList<CategoryChild> {
        val categories = ArrayList<CategoryChild>()
        for (child in children) {
            val category = CategoryChild()
            category.name = Html.fromHtml(child.name.toString(), Html.FROM_HTML_MODE_LEGACY).toString()
            category.id = child.id.toString()
            category.parent = child.parent.toString()
            category.children = copyCategories(child.children!!)
            categories.add(category)
        }
        return categories
    }
}
