/*
 * Picks one of three requests from its arguments, starts it in lifecycleScope through a view-model
 * coroutine, and lets the matching observer fill the screen. defaultData must be read in
 * onViewCreated before any request or loadRelatedPosts uses it. Related posts reuse the view
 * model's query, params and page fields before RelatedBlogsCoroutine runs. Tapping a related post
 * opens another copy of this screen.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.network.ServiceLocator
import app.network.api.PreferenceCache
import app.repository.PostsRepository
import app.viewmodel.CustomApiDetailsCoroutine
import app.viewmodel.DetailsViewModel
import app.viewmodel.GetPageDetailsCoroutine
import app.viewmodel.GetPostDetailsCoroutine
import com.appmysite.baselibrary.custompost.PostListListener
import com.appmysite.baselibrary.custompost.ProductItem
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.TitleBarListener
import com.peldeno.app220990.databinding.ContentBinding
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.postDetailResponse.PostDetailResponseItem
import com.peldeno.app220990.ui.activities.HomeActivity
import kotlinx.coroutines.launch

/**
 * The detail screen of a post ("postId", "postTitle", "fromPost"), a page ("pageId",
 * "pageTitle") or an item of the custom API ("custom_api", "rest_base", "id", "customTitle").
 * The observers fill its list; a post also lists related posts when post_settings ask for them.
 */
class BlogPostDetailFragment : BaseFragment<DetailsViewModel, ContentBinding, PostsRepository>(),
    TitleBarListener, PostListListener {

    /**
     * Set in onViewCreated; loadRelatedPosts reads it, so it must not run before the view is
     * created.
     */
    lateinit var defaultData: DefaultData

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ContentBinding =
        ContentBinding.inflate(inflater, container, false)

    override fun createRepository(): PostsRepository = PostsRepository(ServiceLocator.create(remoteDataSource))

    override fun getViewModelClass(): Class<DetailsViewModel> = DetailsViewModel::class.java

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = PreferenceCache.getDefaultData(requireContext())
        val args = arguments ?: Bundle()
        // The first title key present wins: post, then page, then custom; none gives an empty
        // heading.
        val title = args.getString("postTitle") ?: args.getString("pageTitle") ?: args.getString("customTitle") ?: ""
        // Titles may carry HTML entities or tags; they are turned into plain text for the heading.
        binding.amsTitleBar.setTitleBarHeading(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString())
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.relatedBlogsView.setListener(this)
        binding.relatedBlogsView.hideFilterAndSort(true, true)
        binding.relatedBlogsView.setListMode(true, true)

        val apis = defaultData.api_version_info
        // custom_api is checked before pageId, so a bundle with both takes the custom branch; with
        // neither, it is treated as a post.
        when {
            args.getBoolean("custom_api") -> {
                viewModel.postDetailItem.observe(viewLifecycleOwner, PostDetailObserver2(this))
                val restBase = args.getString("rest_base").orEmpty()
                val id = args.getString("id").orEmpty()
                // Both segments are optional: rest_base "products" and id "7" give base +
                // "/products/7", while empty parts are left out and give just the base.
                val url = apis?.api_ams_wc_get_custom_posts?.apiUrl.orEmpty() +
                        (if (restBase.isNotEmpty()) "/$restBase" else "") + (if (id.isNotEmpty()) "/$id" else "")
                lifecycleScope.launch { CustomApiDetailsCoroutine(viewModel, url) }
            }
            args.containsKey("pageId") -> {
                viewModel.pageDetails.observe(viewLifecycleOwner, PageDetailObserver(this))
                lifecycleScope.launch {
                    GetPageDetailsCoroutine(viewModel, apis?.api_ams_wc_get_pages?.apiUrl, args.getString("pageId"), args.getString("pageTitle"))
                }
            }
            else -> {
                viewModel.postDetails.observe(viewLifecycleOwner, PostDetailObserver(this))
                val params = HashMap<String, Any>()
                // The post is fetched from the blogs endpoint, limited to one id through
                // include[]. _embed asks for embedded data such as the terms loadRelatedPosts
                // reads.
                params["include[]"] = args.getString("postId").orEmpty()
                params["_embed"] = "1"
                lifecycleScope.launch {
                    GetPostDetailsCoroutine(viewModel, apis?.api_ams_wc_get_blogs?.apiUrl.orEmpty(), params)
                }
            }
        }
    }

    /** Lists the posts of the same categories as [post], leaving [post] itself out. */
    fun loadRelatedPosts(post: PostDetailResponseItem) {
        // Takes the first group of embedded terms and keeps the category ones: ids 3 and 8 give
        // "3,8". With none, params stay empty and the query is unfiltered.
        val categories = post._embedded?.wp_term?.firstOrNull()
            ?.filter { it.taxonomy == "category" }?.joinToString(",") { it.id.toString() }
        viewModel.query = defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl.orEmpty()
        viewModel.params = HashMap<String, Any>().apply { if (!categories.isNullOrEmpty()) put("categories", categories) }
        // The current post's id is stored in page, next to query and params, before the coroutine
        // starts.
        viewModel.page = post.id
        binding.relatedBlogsView.visibility = View.VISIBLE
        // Launched in the view's lifecycle scope, so it is cancelled when the view is destroyed,
        // unlike the detail requests above.
        viewLifecycleOwner.lifecycleScope.launch { RelatedBlogsCoroutine(this@BlogPostDetailFragment).invokeSuspend() }
    }

    override fun onItemClick(item: ProductItem) {
        // Each tap opens a new instance of this screen for the tapped post; fromPost marks it as
        // opened from another post.
        navigateTo(BlogPostDetailFragment().apply {
            arguments = Bundle().apply {
                putString("postId", item.id)
                putString("postTitle", item.name)
                putBoolean("fromPost", true)
            }
        })
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarAction(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

    override fun onSearchTextChanged(text: String) {}

    override fun onTitleClick() {}

    override fun onSearchClose() {}

    /**
     * The related list shows posts, so the cart, filter, sort, selection and loading callbacks are
     * left empty.
     */
    override fun onAddToCart(item: ProductItem, isGrid: Boolean, quantity: Int) {}

    override fun onFilterClick() {}

    override fun onSortClick() {}

    override fun onSelected() {}

    override fun onDeSelect() {}

    override fun onLoadingFinished() {}
}
