/*
 * Shows one product's detail screen and feeds add-to-cart actions into the locally stored cart.
 * The fragment builds its own view binding. It then binds a product either from the last-viewed
 * cache or from a fetch by the "product_id" argument, and re-renders whenever the view model's
 * product, variations, related, reviews or rewards LiveData reports a result. A variable product
 * also loads its variations: the chosen attributes narrow them in filterVariationsByAttributes,
 * and the match is drawn by bindVariation, which rewrites the state product's id and parent_id.
 * Cart writes go through PreferenceCache, after which the title-bar badge and the activity's cart
 * count are refreshed. onViewCreated must run first, because it sets defaultData, the adapter and
 * the settings-derived flags that the bind methods read.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.custompost.AMSPostListView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.gms.internal.measurement.k2_2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Attribute
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.cart.CartProductItem
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.productDetail.ProductDetailsImageModel
import com.peldeno.app220990.network.models.settings.SettingsData
import com.peldeno.app220990.network.models.variations.VariationsData
import com.peldeno.app220990.ui.activities.HomeActivity
import app.network.api.ApiService
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.repository.ProductDetailsRepository
import app.viewmodel.CartViewModel
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.productDetailsCoroutine
import app.viewmodel.ProductDetailsViewModel
import app.viewmodel.getProductReviews
import app.viewmodel.getProductVariations
import app.viewmodel.getRelatedProducts
import app.viewmodel.getPointsAndRewardsCoroutine
import app.viewmodel.LoadVariationMatchTask
import app.webview.ScrollChangedListener
import app.ui.adapters.ProductPhotoAdapter
import com.appmysite.baselibrary.custompost.ProductItem
import com.appmysite.baselibrary.custompost.PostListListener
import app.actions.ViewClickListener
import app.base.BaseFragment
import app.base.BaseRepository
import app.base.ItemAdapter
import com.peldeno.app220990.databinding.BottomViewBinding
import com.peldeno.app220990.databinding.ProductDetailBinding
import app.network.ServiceLocator
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.listing.ListingCallback
import app.utils.AdLoader
import app.utils.AnimationEndListener
import app.utils.PriceFormatter
import com.appmysite.baselibrary.gradient.ColorSpec
import com.appmysite.baselibrary.gradient.StatusBadge
import app.utils.DebugLog
import fragments.CartFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the listener for the post list, the title bar and paging callbacks; several of those
 * callbacks are left empty. It keeps mutable display state (imageUrl, rewardPoints, stockFormat,
 * the review flags), which the bind methods fill and addVariantToCart later reads back.
 */
class ProductDetailFragment : BaseFragment<ProductDetailsViewModel, ViewBinding, ProductDetailsRepository>(),
    PostListListener, TitleBarListener, ListingCallback {

    /**
     * Assigned from PreferenceCache at the top of onViewCreated; the fetch, bind and button
     * methods all read it, so calling any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData

    /**
     * Settings list read once in onViewCreated to derive the review, stock-format and redirect
     * flags; null means no flags are changed from their defaults.
     */
    var settingsData: SettingsData? = null
    /**
     * Filled only by a successful variationsState result; filterVariationsByAttributes reads it in
     * its final step, so it must not run before variations have loaded.
     */
    lateinit var variationsList: VariationsData
    /**
     * Created in onViewCreated and attached to the view pager before any bindProduct call replaces
     * its image list.
     */
    lateinit var adapter: ProductPhotoAdapter
    /**
     * Grows with each setItems call and is only appended to here; onItemClick resolves a tapped
     * related item by matching its id string against this list.
     */
    val relatedProducts = ArrayList<Value>()
    /**
     * Scoped to the activity, so other fragments in the same activity (the gallery, the cart) read
     * and write the same LiveData values.
     */
    val sharedViewModel: ProductDetailViewModel by activityViewModels()
    private val cartViewModel: CartViewModel by activityViewModels()
    /**
     * Id of the variation to show once variations arrive; 0 selects none because no variation is
     * expected to carry id 0. onViewCreated sets it from the cached item or from
     * ams_default_variation_id.
     */
    var selectedVariationId: Int = 0

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_product_details, container, false)
        // Binds every required child view; the first missing one is reported by its resource name
        var missingId = R.id.ams_title_bar
        // run is inline, so the return at the end of this block leaves createBinding itself with
        // the binding. A `return@bind` only leaves the block, and then execution falls through to
        // the throw below with missingId still naming the view that was not found.
        run bind@{
            val amsTitleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, missingId) ?: return@bind
            missingId = R.id.bottom_view
            val bottomViewRoot = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
            // The bottom view's children are looked up inside bottomViewRoot under a separate
            // label and id. A missing child throws right away with that child's name instead of
            // reaching the outer throw.
            var missingChildId = R.id.btn_continue
            val bottomView = run bindBottom@{
                val btnContinue =
                    ViewBindings.findChildViewById<AMSButtonView>(bottomViewRoot, missingChildId) ?: return@bindBottom null
                missingChildId = R.id.cl_image
                val clImage =
                    ViewBindings.findChildViewById<ConstraintLayout>(bottomViewRoot, missingChildId) ?: return@bindBottom null
                missingChildId = R.id.cl_main
                val clMain =
                    ViewBindings.findChildViewById<ConstraintLayout>(bottomViewRoot, missingChildId) ?: return@bindBottom null
                missingChildId = R.id.iv_close
                val ivClose =
                    ViewBindings.findChildViewById<ImageView>(bottomViewRoot, missingChildId) ?: return@bindBottom null
                // The included layout's root is cast to ConstraintLayout and passed twice, as the
                // binding root and as the seventh constructor argument, so the bottom layout's
                // root must be that type.
                val bottomRoot = bottomViewRoot as ConstraintLayout
                missingChildId = R.id.tv_message
                val tvMessage =
                    ViewBindings.findChildViewById<TextView>(bottomViewRoot, missingChildId) ?: return@bindBottom null
                BottomViewBinding(bottomRoot, btnContinue, clImage, clMain, ivClose, bottomRoot, tvMessage)
            } ?: throw NullPointerException(
                "Missing required view with ID: " + bottomViewRoot.resources.getResourceName(missingChildId)
            )
            missingId = R.id.btn_add_cart
            val btnAddCart = ViewBindings.findChildViewById<AMSButtonView>(view, missingId) ?: return@bind
            missingId = R.id.cl_details_parent
            // This lookup and the tv_see_reviews and tv_sku_label lookups discard their result.
            // They still make those views required, because a missing one ends the block and
            // throws.
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.cl_see_all_reviews
            val clSeeAllReviews = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.cl_sku
            val clSku = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.iv_add_quantity
            val ivAddQuantity = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind
            missingId = R.id.iv_back
            val ivBack = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind
            missingId = R.id.iv_cart
            val ivCart = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind
            missingId = R.id.iv_subtract_quantity
            val ivSubtractQuantity = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind
            missingId = R.id.ll_ad_bottom
            val llAdBottom = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.ll_ad_top
            val llAdTop = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.ll_additional_info
            val llAdditionalInfo = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.ll_additional_info_container
            val llAdditionalInfoContainer = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.ll_cart_count
            val llCartCount = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.ll_related_products
            val llRelatedProducts = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.ll_reviews
            val llReviews = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.ll_rewards
            val llRewards = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.ll_write_review
            val llWriteReview = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.nested_scroll_view
            val nestedScrollView = ViewBindings.findChildViewById<NestedScrollView>(view, missingId) ?: return@bind
            missingId = R.id.products_view
            val productsView = ViewBindings.findChildViewById<AMSPostListView>(view, missingId) ?: return@bind
            missingId = R.id.rb_product
            val rbProduct = ViewBindings.findChildViewById<RatingBar>(view, missingId) ?: return@bind
            missingId = R.id.rb_product_rating
            val rbProductRating = ViewBindings.findChildViewById<RatingBar>(view, missingId) ?: return@bind
            missingId = R.id.rv_related_products
            val rvRelatedProducts = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@bind
            missingId = R.id.rv_reviews
            val rvReviews = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@bind
            missingId = R.id.rv_variations
            val rvVariations = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@bind
            missingId = R.id.tab_layout
            val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, missingId) ?: return@bind
            missingId = R.id.tv_new_price
            val tvNewPrice = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.tv_old_price
            val tvOldPrice = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.tv_product_quantity
            val tvProductQuantity = ViewBindings.findChildViewById<EditText>(view, missingId) ?: return@bind
            missingId = R.id.tv_product_title
            val tvProductTitle = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.tv_quantity
            val tvQuantity = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.tv_review_count
            val tvReviewCount = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.tv_reviews
            val tvReviews = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.tv_rewards
            val tvRewards = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.tv_see_reviews
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.tv_sku_label
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.tv_sku_value
            val tvSkuValue = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.tv_total_rating
            val tvTotalRating = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.view_additional_info
            val viewAdditionalInfo = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
            missingId = R.id.view_long_description
            val viewLongDescription = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
            missingId = R.id.view_pager
            val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, missingId) ?: return@bind
            missingId = R.id.view_related_products
            val viewRelatedProducts = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
            missingId = R.id.view_reviews
            val viewReviews = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
            missingId = R.id.view_variable_description
            val viewVariableDescription = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
            missingId = R.id.web_long_description
            val webLongDescription = ViewBindings.findChildViewById<WebView>(view, missingId) ?: return@bind
            missingId = R.id.web_short_description
            val webShortDescription = ViewBindings.findChildViewById<WebView>(view, missingId) ?: return@bind
            missingId = R.id.web_variable_description
            val webVariableDescription = ViewBindings.findChildViewById<WebView>(view, missingId) ?: return@bind
            // The inflated root must be a FrameLayout or the cast throws ClassCastException. The
            // arguments are positional, so their order must follow the ProductDetailBinding
            // constructor exactly.
            return ProductDetailBinding(
                view as FrameLayout, amsTitleBar, bottomView,
                btnAddCart, clSeeAllReviews, clSku, ivAddQuantity, ivBack,
                ivCart, ivSubtractQuantity, llAdBottom, llAdTop, llAdditionalInfo,
                llAdditionalInfoContainer, llCartCount, llRelatedProducts, llReviews,
                llRewards, llWriteReview, nestedScrollView, productsView,
                rbProduct, rbProductRating, rvRelatedProducts, rvReviews, rvVariations,
                tabLayout, tvNewPrice, tvOldPrice, tvProductQuantity, tvProductTitle,
                tvQuantity, tvReviewCount, tvReviews, tvRewards, tvSkuValue,
                tvTotalRating, viewAdditionalInfo, viewLongDescription, viewPager, viewRelatedProducts,
                viewReviews, viewVariableDescription, webLongDescription, webShortDescription, webVariableDescription
            )
        }
        // Reached only when a lookup in the bind block returned null; missingId then holds the id
        // of that first missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The service locator's result is cast to ApiService; any other type throws ClassCastException
     * when the repository is created.
     */
    override fun createRepository(): ProductDetailsRepository =
        ProductDetailsRepository(ServiceLocator.create(remoteDataSource) as ApiService)

    override fun getViewModelClass(): Class<ProductDetailsViewModel> = ProductDetailsViewModel::class.java

    /**
     * Short accessor for the base fragment's view model, which holds the current product, the
     * query fields and every LiveData this fragment observes.
     */
    fun productState(): ProductDetailsViewModel = getViewModel()

    /**
     * Writes a quantity for a simple product into the stored cart, matching entries by value.id. A
     * quantity of 0 removes the entry at the found index. An existing entry has its quantity
     * replaced rather than added to: if id 42 is already in the cart, a call with 3 stores "3".
     * Otherwise a new item is built. Every path ends by refreshing the badge and setting
     * cartViewModel.loadingLive to true.
     */
    fun addProductToCart(value: Value, quantity: Int) {
        val productsList = PreferenceCache.getCartProducts(requireContext())
        val productIndex = productsList.indexOfFirst { cartProductItem ->
            cartProductItem.value?.id == value.id
        }

        if (quantity == 0) {
            PreferenceCache.removeCartProduct(productIndex, requireContext())
        } else if (productIndex >= 0) {
            PreferenceCache.updateCartQuantityById(value.id, requireContext(), quantity.toString())
        } else {
            val product = CartProductItem()
            val defaultData = PreferenceCache.getDefaultData(requireContext())
            // getPrices returns a pair whose first element is stored as the old price and whose
            // second is the price actually charged; bindProduct reads the same pair the same way.
            val res = PriceFormatter.getPrices(value, defaultData)
            product.name = value.name.toString()
            product.oldPrice = res.first
            product.price = res.second

            product.quantity = quantity.toString()
            // New items need at least one image, because images!![0] throws when the list is null
            // or empty.
            product.imageUrl = value.images!![0].medium ?: ""
            product.id = value.id
            product.points = 0
            product.stockStatus = value.stock_status
            product.value = value
            product.onSale = value.on_sale
            product.originalProduct = value
            PreferenceCache.addToCart(requireContext(), product)
        }
        updateCartBadgeInternal()

        cartViewModel.loadingLive.value = true
    }

    /**
     * Reads the cart size again from PreferenceCache and pushes it to both the title bar and
     * HomeActivity. The title-bar count is hidden at 0 and shown for 1 or more. The activity cast
     * throws if the fragment is hosted by any other activity.
     */
    fun updateCartBadgeInternal() {
        val size = PreferenceCache.getCartProducts(requireContext()).size
        // Both branches pass the same count text; only the visibility argument differs.
        if (size == 0) {
            val b = binding as ProductDetailBinding
            b.amsTitleBar.setCartCount(View.GONE, size.toString())
        } else {
            val b = binding as ProductDetailBinding
            b.amsTitleBar.setCartCount(View.VISIBLE, size.toString())
        }
        (activity as HomeActivity).updateCartCount(size.toString())
    }

    /**
     * Set to true when the loaded product's type is "variable".
     */
    var isVariableProduct = false
    /**
     * Builds a cart item for the currently displayed product or variation and appends it without
     * checking for an existing entry. It then either opens the cart or slides in the confirmation
     * bottom view, depending on redirectToCartAfterAdd.
     */
    fun addVariantToCart(value: Value) {
        val product = CartProductItem()
        // Name, quantity and stock are copied from the views, the prices are value's amounts. The cart
        // item therefore carries whatever bindProduct or bindVariation last displayed.
        product.name = (binding as ProductDetailBinding).tvProductTitle.text.toString()
        // getPrices is called twice with the same input; as in bindProduct, the first element is
        // the old price and the second is the charged price.
        product.oldPrice = PriceFormatter.getPrices(value, defaultData).first
        product.price = PriceFormatter.getPrices(value, defaultData).second
        product.quantity = (binding as ProductDetailBinding).tvProductQuantity.text.toString()
        // imageUrl is whatever bindProduct last chose, the parent's first image; bindVariation
        // never changes it.
        product.imageUrl = imageUrl

        // For a variable product, the cart id is the parent and the chosen variation is sent
        // separately. While no variation is chosen (parent_id null or 0) the product's own id is used.
        if (productState().requireProduct().type == "variable") {
            product.id = productState().requireProduct().parent_id?.takeIf { it != 0 } ?: productState().requireProduct().id
            product.variationId = value.id.toString()
        } else {
            product.id = value.id
        }

        // rewardPoints stays 0 unless the rewards observer ran with a non-empty product message.
        product.points = rewardPoints
        // Stock is read from the tvQuantity view rather than from value. showInStock and
        // showOutOfStock write the text, color and visibility that these three fields copy.
        product.stockStatus = (binding as ProductDetailBinding).tvQuantity.text.toString()
        // inStock is true only when the text color equals the in_stock color set by showInStock; a
        // view still in its layout default color counts as out of stock.
        product.inStock =
            ((binding as ProductDetailBinding).tvQuantity.currentTextColor == requireContext().getColor(R.color.in_stock))
        product.stockStatusVisible =
            (binding as ProductDetailBinding).tvQuantity.visibility == View.VISIBLE
        product.value = value
        product.ratingCount = productState().requireProduct().rating_count
        product.averageRating = productState().requireProduct().average_rating ?: ""
        product.onSale = value.on_sale
        product.originalProduct = productState().requireProduct()
        // Joins the selected attribute values in selection order; for example, pairs
        // ("Color","Red") and ("Size","M") store "Red, M".
        product.attributes = productState().selectedPairs.joinToString(", ") { it.second }
        PreferenceCache.addToCart(requireContext(), product)
        // Setting errorLive to true triggers the observer registered in onViewCreated, which
        // refreshes the badge from the cart size a second time.
        sharedViewModel.errorLive.value = true

        updateCartBadgeInternal()

        cartViewModel.loadingLive.value = true

        // redirectToCartAfterAdd comes from the cart redirect setting parsed in onViewCreated.
        if (redirectToCartAfterAdd) {
            navigateTo(CartFragment())
        } else {
            val bottomView = (binding as ProductDetailBinding).bottomView.root
            bottomView.visibility = View.VISIBLE

            val clMain = (binding as ProductDetailBinding).bottomView.clMain

            // ShowBottomViewAction is wrapped in AnimationEndListener, so it runs only after the
            // slide-up finishes.
            val animationListener = ShowBottomViewAction(this)
            clMain.visibility = View.VISIBLE

            // Slides the bottom view up from below
            val slideUpAnimation = TranslateAnimation(0f, 0f, clMain.height.toFloat(), 0f).apply {
                setAnimationListener(AnimationEndListener(animationListener))
                duration = 500
                fillAfter = true
            }

            // The animation starts at clMain.height below its final place. If clMain has not been
            // laid out yet its height is 0 and nothing visibly moves. fillAfter keeps the end
            // position after the 500 ms run.
            clMain.startAnimation(slideUpAnimation)

            (binding as ProductDetailBinding).bottomView.ivClose.setOnClickListener(ClickHandler(this, 2))
            (binding as ProductDetailBinding).bottomView.btnContinue.setButtonText(getString(R.string.view_cart).uppercase())
            (binding as ProductDetailBinding).bottomView.btnContinue.setOnClickListener(ProductActionClickListener(this, 3))
        }
    }

    /**
     * Returns the stock format setting paired with the context. With a null list or no matching id
     * the format is the empty string; if the id appears more than once, the last value wins.
     */
    override fun getStockFormatPair(): Pair<String, Context> {
        var stockFormat = ""
        val settingsList = PreferenceCache.getSettingsData(requireContext())

        settingsList?.forEach { settingsDataItem ->
            if (settingsDataItem.id == "woocommerce_stock_format") {
                stockFormat = settingsDataItem.value.toString()
            }
        }

        return Pair(stockFormat, requireContext())
    }

    override fun onAddToCart(
        itemId: ProductItem,
        isSelected: Boolean,
        position: Int
    ) {

    }

    /**
     * Renders product HTML in a WebView. The text is cut at its first square bracket, wrapped in
     * an inline style block and a viewport meta tag, and loaded with no base URL; link taps are
     * then routed through ProductWebViewClient.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadHtmlDescription(webView: WebView, description: String) {
        // Viewport width is a third of the screen in pixels minus 10; a 1080-pixel-wide display
        // gives 350, emitted as "width=350px".
        val width = webView.resources.displayMetrics.widthPixels / 3 - 10

        // Keeps only the text before the first shortcode bracket
        var filteredDescription = ""
        // For example, "Soft cotton [gallery ids=1,2] tee" keeps only "Soft cotton ", and a
        // description that starts with '[' renders an empty body.
        for (char in description) {
            if (char == '[' || char == ']') {
                break
            }
            filteredDescription += char
        }

        webView.settings.javaScriptEnabled = true
        // Caps images, media, tables, divs and frames at 100% width, removes link underlines and
        // colors links blue, and sets the body font at 14px in black with no margin. The string
        // stops inside the meta tag's content attribute so that width and headClose can complete
        // it.
        val head =
            "<style>\n                                                @font-face\n" +
                    "                                                {\n" +
                    "                                                    font-family: 'Poppins-Light';\n" +
                    "                                                    src: local('Poppins-Light'),url('Poppins-Light.ttf') format('opentype');\n" +
                    "                                                    font-weight: normal;\n" +
                    "                                                }\n" +
                    "                                                \n" +
                    "                                                a\n" +
                    "                                                {\n" +
                    "                                                    text-decoration:none !important;\n" +
                    "                                                    color:blue !important;\n" +
                    "                                                    \n" +
                    "                                                }\n" +
                    "                                                img\n" +
                    "                                                {\n" +
                    "                                                    max-width: 100%;\n" +
                    "                                                    height: auto;\n" +
                    "                                                }\n" +
                    "                                                image\n" +
                    "                                                {\n" +
                    "                                                    max-width: 100%;\n" +
                    "                                                    height: auto;\n" +
                    "                                                }\n" +
                    "                                                object\n" +
                    "                                                {\n" +
                    "                                                    max-width: 100%;\n" +
                    "                                                    height: auto;\n" +
                    "                                                }\n" +
                    "                                                video\n" +
                    "                                                {\n" +
                    "                                                    max-width:  100% !important;;\n" +
                    "                                                    height: auto;\n" +
                    "                                                }\n" +
                    "                                                div\n" +
                    "                                                {\n" +
                    "                                                    max-width:  100% !important;;\n" +
                    "                                                    height: auto;\n" +
                    "                                                }\n" +
                    "                                                table\n" +
                    "                                                {\n" +
                    "                                                    max-width: 100% !important;\n" +
                    "                                                    height: auto;\n" +
                    "                                                }\n" +
                    "                                                tbody\n" +
                    "                                                {\n" +
                    "                                                    max-width: 100% !important;\n" +
                    "                                                    height: auto;\n" +
                    "                                                }\n" +
                    "                                                td\n" +
                    "                                                {\n" +
                    "                                                    max-width: 100% !important;\n" +
                    "                                                    height: auto;\n" +
                    "                                                }\n" +
                    "                                                iframe\n" +
                    "                                                {\n" +
                    "                                                    max-width: 100%;\n" +
                    "                                                    width:100% !important;\n" +
                    "                                                    \n" +
                    "                                                }\n" +
                    "                                                \n" +
                    "                                                body\n" +
                    "                                                {\n" +
                    "                                                    font-family:Poppins-Light !important;font-size:14px !important;color: #000000;\n" +
                    "                                                    font-weight: normal !important;\n" +
                    "                                                    letter-spacing: normal !important;\n" +
                    "                                                    margin: 0;\n" +
                    "                                                    \n" +
                    "                                                }\n" +
                    "                                                \n" +
                    "                                                ul\n" +
                    "                                                {\n" +
                    "                                                    padding-left:15px!important\n" +
                    "                                                    \n" +
                    "                                                }\n" +
                    "                                                </style> <HTML><HEAD><meta name=\"viewport\" content=\"width="

        val headClose = "px, initial-scale=1.0, shrink-to-fit=no\"></HEAD><BODY>"
        val bodyClose = "</BODY></HTML>"
        // Built in this order: style block, HTML head, the numeric width, the rest of the viewport
        // attribute, the filtered description, closing tags.
        val html = head + width + headClose + filteredDescription + bodyClose
        Log.i("Base Library", html)
        // A null base URL and a null history URL are given, with the markup passed as UTF-8
        // text/html.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        // The client is assigned after loading starts; it intercepts later navigations such as
        // link taps, not the initial data load.
        webView.webViewClient = ProductWebViewClient()
    }

    // Narrows the variations one attribute at a time; when all are applied, the first match is shown
    fun filterVariationsByAttributes(
        index: Int,
        attributes: ArrayList<Pair<String, String>>,
        variations: ArrayList<HashMap<String, Any>>
    ) {
        // Base case: once every attribute has been applied, only the first surviving map's "ID"
        // entry is used. It is compared with each loaded variation's id, and only when it is an
        // Int.
        if (index >= attributes.size) {
            if (variations.isNotEmpty()) {
                val filteredVariations = ArrayList<Value>()
                this.variationsList.forEach {
                    val id = it.id
                    // For example, attributes [("color","red"), ("size","M")] over three variation
                    // maps first keep the two red ones, then the one with size M. If that map has
                    // ID 77, variation 77 from variationsList is bound.
                    val fID = variations[0]["ID"]
                    if (fID is Int && id == fID) {
                        filteredVariations.add(it)
                    }
                }
                // When no map survives, or its ID matches no loaded variation, nothing is rebound,
                // so the price and button from the previous display remain.
                if (filteredVariations.isNotEmpty()) {
                    // From here on the state product reads as the matched variation: its id
                    // becomes the variation id and parent_id keeps the product's own id.
                    // addVariantToCart relies on this and sends parent_id as the cart id with
                    // value.id as variationId.
                    productState().requireProduct().parent_id = productState().requireProduct().parent_id?.takeIf { it != 0 } ?: productState().requireProduct().id
                    // After the first match parent_id is non-zero, so later matches keep the
                    // original product id as parent and only replace id.
                    productState().requireProduct().id = filteredVariations[0].id
                    bindVariation(filteredVariations[0])
                }
            }
            return
        }

        // Each step consumes one (name, value) pair, so the recursion depth equals the number of
        // selected attributes.
        val (attrName, attrValue) = attributes[index]
        // A variation map passes when any one of its entries has exactly this key and an equal
        // value; the comparison uses equals, so a value of a different type does not match.
        val filteredVariations = variations.filter { variation ->
            variation.any { (key, value) ->
                key == attrName && value == attrValue
            }
        }

        DebugLog.log(
            ProductDetailFragment::class.java.name, "Iteration $index: $filteredVariations"
        )

        filterVariationsByAttributes(index + 1, attributes, ArrayList(filteredVariations))
    }

    /**
     * Launches the detail request in the view model's scope, so it is not cancelled with the view.
     * The result arrives through the productState observer registered in onViewCreated. A missing
     * details endpoint in defaultData throws NullPointerException at the !! before anything is
     * launched.
     */
    fun fetchProductDetails(id: Int) {
        val m = productState()
        val apiUrl = defaultData.api_version_info?.api_ams_wc_get_product_details?.apiUrl!!
        // The millisecond timestamp makes every request URL distinct, for example
        // "<apiUrl>/123?timestamp=<millis>".
        val url = "$apiUrl/$id?timestamp=${System.currentTimeMillis()}"
        m.viewModelScope.launch { productDetailsCoroutine(m, url) }
    }

    /**
     * Requests at most three reviews for the given product id; the outcome is delivered to the
     * reviewsState observer.
     */
    fun fetchProductReviews(id: Int) {
        val m = productState()
        val url = defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!
        val params = HashMap<String, Any>()
        params["per_page"] = 3
        params["product_id"] = id
        m.getProductReviews(url, params)
    }

    override fun onLoadingFinished() {

    }

    /**
     * Sets the add-to-cart button text, style and click behavior from the item's prices, type,
     * status, purchasability and stock. The first matching case wins. The button's enabled state
     * is not changed; enableButton is handed to AddToCartClickListener together with the item.
     */
    fun updateButtonState(item: Value) {
        var enableButton = false
        // This case applies only when price, regular_price and sale_price are all null or empty.
        // It tests the parent state product for the external type, whereas the branches below test
        // item.
        if (item.price.isNullOrEmpty() && (item.regular_price.isNullOrEmpty() && item.sale_price.isNullOrEmpty())) {
            (binding as ProductDetailBinding).llCartCount.visibility = View.GONE
            if (productState().requireProduct().type == "external" && productState().requireProduct().external_url.isNotEmpty()) {
                val buyBtnText = if (!item.button_text.isNullOrEmpty()) item.button_text else getString(R.string.buy_product)
                (binding as ProductDetailBinding).btnAddCart.setButtonText(buyBtnText)
                enableButton = true
            } else {
                // A priceless external item with no usable URL on the parent gets the button
                // hidden; any other priceless item keeps the button visible with the unavailable
                // text and the grey badge.
                if (item.type == "external") {
                    (binding as ProductDetailBinding).btnAddCart.visibility = View.GONE
                } else {
                    (binding as ProductDetailBinding).btnAddCart.visibility = View.VISIBLE
                }
                (binding as ProductDetailBinding).btnAddCart.setButtonText(getString(R.string.product_not_unavailable))
                this.showUnavailableBadge()
            }
        } else {
            k2_2.y0((binding as ProductDetailBinding).btnAddCart)
            // purchasable arrives as a String, an Int or a Boolean. Only "1", 1 and true count as
            // purchasable; null or any other type counts as not purchasable.
            val purchaseable = when (item.purchasable) {
                is String -> {
                    item.purchasable == "1"
                }
                is Int -> {
                    item.purchasable == 1
                }
                is Boolean -> {
                    item.purchasable as Boolean
                }
                else -> {
                    false
                }
            }

            // Order matters here: an external item with a URL is offered as a buy link before
            // status, purchasability and stock are looked at. For example, price "19.99", status
            // "publish", purchasable "1", stock_status "instock" and not sold individually reaches
            // the last case, with add_to_cart text and enableButton true.
            if (item.type == "external" && item.external_url.isNotEmpty()) {
                k2_2.V((binding as ProductDetailBinding).llCartCount)
                val buyText = if (!item.button_text.isNullOrEmpty()) item.button_text else getString(R.string.buy_product)
                (binding as ProductDetailBinding).btnAddCart.setButtonText(buyText)
                enableButton = true
            } else if (item.type == "external") {
                k2_2.V((binding as ProductDetailBinding).btnAddCart)
                k2_2.V((binding as ProductDetailBinding).llCartCount)
                enableButton = false
            } else if (item.status == null) {
                k2_2.V((binding as ProductDetailBinding).llCartCount)
                (binding as ProductDetailBinding).btnAddCart.setButtonText(getString(R.string.product_not_unavailable))
                this.showUnavailableBadge()
                enableButton = false
            } else if (item.status != "publish") {
                k2_2.y0((binding as ProductDetailBinding).llCartCount)
                (binding as ProductDetailBinding).btnAddCart.setButtonText(getString(R.string.product_not_unavailable))
                this.showUnavailableBadge()
                enableButton = false
            } else if (purchaseable.not()) {
                k2_2.V((binding as ProductDetailBinding).llCartCount)
                (binding as ProductDetailBinding).btnAddCart.setButtonText(getString(R.string.product_not_unavailable))
                this.showUnavailableBadge()
                enableButton = false
            } else if (item.stock_status == "outofstock") {
                k2_2.V((binding as ProductDetailBinding).llCartCount)
                (binding as ProductDetailBinding).btnAddCart.setButtonText(getString(R.string.out_of_stock))
                this.showUnavailableBadge()
                enableButton = false
            } else if (productState().requireProduct().sold_individually) {
                k2_2.V((binding as ProductDetailBinding).llCartCount)
                (binding as ProductDetailBinding).btnAddCart.setButtonText(getString(R.string.add_to_cart))
                enableButton = true
            } else {
                k2_2.y0((binding as ProductDetailBinding).llCartCount)
                (binding as ProductDetailBinding).btnAddCart.setButtonText(getString(R.string.add_to_cart))
                enableButton = true
            }
        }
        // The let gives null when the setting is absent, and the !! then throws
        // NullPointerException. A value of 1 hides the quantity row and the button, whatever case
        // was chosen above.
        val disableLogin =
            defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 }
        if (disableLogin!!) {
            (binding as ProductDetailBinding).llCartCount.visibility = View.GONE
            (binding as ProductDetailBinding).btnAddCart.visibility = View.GONE
        }
        (binding as ProductDetailBinding).btnAddCart.setOnClickListener(AddToCartClickListener(enableButton, this@ProductDetailFragment, item))
    }

    /**
     * Restyles the add-to-cart button as a solid grey (#a1a1a1, full alpha) badge; it is used by
     * every case that shows the unavailable or out-of-stock text.
     */
    private fun showUnavailableBadge() {
        val colors = ArrayList<ColorSpec>()
        val colorSpec = ColorSpec()
        colorSpec.hex = "#a1a1a1"
        colorSpec.alpha = 1.0f
        colors.add(colorSpec)
        // Angle, type and colors are assigned on StatusBadge.StatusBadgeBuilder itself, not on a
        // fresh instance, so they persist for later builds and are all set again before each
        // build.
        StatusBadge.StatusBadgeBuilder.angle = 0.0f
        StatusBadge.StatusBadgeBuilder.type = 1
        StatusBadge.StatusBadgeBuilder.colors = colors
        val badge = StatusBadge.StatusBadgeBuilder.build()
        (binding as ProductDetailBinding).btnAddCart.setBackgroundStyle(badge, 2.0f)
    }

    /**
     * The first image's medium URL, falling back to its src. It is only reassigned when the
     * product has images, so a product without images keeps the previous value.
     */
    var imageUrl = ""
    @SuppressLint("SetTextI18n")
    fun bindProduct(product: Value) {
        // A null image list becomes an empty one, and the whole pager is refreshed through
        // notifyDataSetChanged.
        val list = product.images ?: arrayListOf()
        DebugLog.log("Adapter", "on list updated with list size " + list.size)
        this.adapter.images = list
        this.adapter.notifyDataSetChanged()

        if (!product.images.isNullOrEmpty()) {
            imageUrl = if (product.images!![0].medium.isNullOrEmpty()) {
                product.images!![0].src ?: ""
            } else {
                product.images!![0].medium!!
            }
        }

        // Product Name
        if (!product.name.isNullOrEmpty()) {
            // Product names may contain HTML entities; for example, "Tea &amp; Cakes" is shown as
            // "Tea & Cakes".
            val title = Html.fromHtml(product.name ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
            (binding as ProductDetailBinding).tvProductTitle.text = title
        }

        // Product Price
        val res = PriceFormatter.getPrices(product, defaultData)
        // The struck-through old price appears only when getPrices yields a non-empty first
        // element and the product is on sale. Assigning paintFlags replaces every other paint flag
        // on that view.
        if (res.first.isNotEmpty() && product.on_sale) {
            (binding as ProductDetailBinding).tvOldPrice.visibility = View.VISIBLE
            val oldPrice = PriceFormatter.formatPrice(requireContext(), res.first)
            (binding as ProductDetailBinding).tvOldPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            (binding as ProductDetailBinding).tvOldPrice.text = oldPrice
        } else {
            (binding as ProductDetailBinding).tvOldPrice.visibility = View.GONE
        }

        (binding as ProductDetailBinding).tvNewPrice.text =
            PriceFormatter.formatPrice(requireContext(), res.second)

        // Stock Status
        val stringPair =
            PriceFormatter.stockStatus(requireContext(), product, stockFormat)
        // stockStatus returns the label and an in-stock flag. A null or empty label leaves
        // tvQuantity exactly as the last bind left it.
        if (!stringPair.first.isNullOrEmpty()) {
            if (stringPair.second) {
                showInStock(stringPair.first!!)
            } else {
                showOutOfStock(stringPair.first!!)
            }
        }

        // Product Rating
        if (reviewsEnabled && reviewRatingEnabled) {
            (binding as ProductDetailBinding).rbProduct.visibility = View.VISIBLE
            (binding as ProductDetailBinding).tvReviewCount.visibility = View.VISIBLE

            // A null average_rating throws at !! and an unparsable one throws in toFloat; both are
            // caught, and the bar shows 0.
            var rating = 0f
            try {
                rating = product.average_rating!!.toFloat()
            } catch (e: Exception) {
            }

            (binding as ProductDetailBinding).rbProduct.rating = rating
            (binding as ProductDetailBinding).tvReviewCount.text = "(" + product.rating_count.toString() + ")"
        } else {
            (binding as ProductDetailBinding).rbProduct.visibility = View.GONE
            (binding as ProductDetailBinding).tvReviewCount.visibility = View.GONE
        }

        // Product Short Description
        loadHtmlDescription((binding as ProductDetailBinding).webShortDescription, product.short_description ?: "")

        // Product Description
        if (!product.description.isNullOrEmpty()) {
            (binding as ProductDetailBinding).webLongDescription.visibility = View.VISIBLE
            (binding as ProductDetailBinding).viewLongDescription.visibility = View.VISIBLE

            loadHtmlDescription((binding as ProductDetailBinding).webLongDescription, product.description!!)
        } else {
            (binding as ProductDetailBinding).webLongDescription.visibility = View.GONE
            (binding as ProductDetailBinding).viewLongDescription.visibility = View.GONE
        }

        // Additional Information
        val showAdditionalInfo = defaultData.theme?.app_settings?.product_settings?.show_additional_information_bool
        // A null show_additional_information_bool leaves the additional info section as it was;
        // only a present value shows, fills or hides it.
        if (showAdditionalInfo != null) {
            if (k2_2.c0(showAdditionalInfo.toInt())) {
                if (product.attributes.isNullOrEmpty()) {
                    k2_2.V((binding as ProductDetailBinding).llAdditionalInfo)
                    k2_2.V((binding as ProductDetailBinding).viewAdditionalInfo)
                } else {
                    k2_2.y0((binding as ProductDetailBinding).viewAdditionalInfo)

                    k2_2.y0((binding as ProductDetailBinding).llAdditionalInfo)
                    (binding as ProductDetailBinding).llAdditionalInfoContainer.removeAllViews()
                    // The container is cleared first, so rebinding does not duplicate rows;
                    // attributes that are not visible or have no options get no row.
                    for (attr in product.attributes!!) {
                        if (attr.visible and !attr.options.isNullOrEmpty()) {
                            val itemView = layoutInflater.inflate(
                                R.layout.layout_item_addition_info,
                                (binding as ProductDetailBinding).llAdditionalInfoContainer,
                                false
                            )
                            (binding as ProductDetailBinding).llAdditionalInfoContainer.addView(itemView)

                            val tvLabel: TextView = itemView.findViewById<TextView>(R.id.tv_label)!!
                            val tvDescription: TextView = itemView.findViewById<TextView>(R.id.tv_description)!!
                            tvLabel.text = attr.name.toString()
                            // Options are joined with a newline when the list-style setting is 1
                            // and with ", " otherwise; for example, ["Red","Blue"] becomes "Red,
                            // Blue".
                            tvDescription.text = attr.options!!.joinToString(
                                if (defaultData.theme?.app_settings?.product_settings?.show_additional_information_as_list_on_detail_page == 1) "\n" else ", "
                            ) { option ->
                                option
                            }
                        }
                    }
                }
            } else {
                k2_2.V((binding as ProductDetailBinding).llAdditionalInfo)
                k2_2.V((binding as ProductDetailBinding).viewAdditionalInfo)
            }
        }

        // Product SKU
        if (product.sku.isNullOrEmpty()) {
            (binding as ProductDetailBinding).clSku.visibility = View.GONE
        } else {
            (binding as ProductDetailBinding).clSku.visibility = View.VISIBLE
            (binding as ProductDetailBinding).tvSkuValue.text = product.sku
        }

        // Runs last, after the stock views are set, so the button reflects this product's type,
        // status and stock.
        updateButtonState(product)
    }

    /**
     * Redraws only the parts that change per variation: price, stock label, button and variation
     * description. Images, title, rating, SKU and the long description stay as bindProduct set
     * them.
     */
    fun bindVariation(product: Value) {
        // Product Price
        val res = PriceFormatter.getPrices(product, defaultData)
        // The old price depends on the parent state product's on_sale flag, not the variation's.
        if (res.first.isNotEmpty() && productState().requireProduct().on_sale) {
            (binding as ProductDetailBinding).tvOldPrice.visibility = View.VISIBLE
            val oldPrice = PriceFormatter.formatPrice(requireContext(), res.first)
            (binding as ProductDetailBinding).tvOldPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            (binding as ProductDetailBinding).tvOldPrice.text = oldPrice
        } else {
            (binding as ProductDetailBinding).tvOldPrice.visibility = View.GONE
        }
        (binding as ProductDetailBinding).tvNewPrice.text =
            PriceFormatter.formatPrice(requireContext(), res.second)

        // Stock Status
        val stringPair =
            PriceFormatter.stockStatus(requireContext(), product, stockFormat)
        // As in bindProduct, an empty stock label keeps the previous tvQuantity text and color, so
        // addVariantToCart would copy the parent's stock status.
        if (!stringPair.first.isNullOrEmpty()) {
            if (stringPair.second) {
                showInStock(stringPair.first!!)
            } else {
                showOutOfStock(stringPair.first!!)
            }
        }

        // Buy Button
        updateButtonState(product)

        // Product Description
        if (!product.description.isNullOrEmpty()) {
            (binding as ProductDetailBinding).viewVariableDescription.visibility = View.VISIBLE
            (binding as ProductDetailBinding).webVariableDescription.visibility = View.VISIBLE

            loadHtmlDescription((binding as ProductDetailBinding).webVariableDescription, product.description!!)
        } else {
            (binding as ProductDetailBinding).viewVariableDescription.visibility = View.GONE
            (binding as ProductDetailBinding).webVariableDescription.visibility = View.GONE
        }
    }

    /**
     * Both review flags start false and are set in onViewCreated's settings loop; bindProduct
     * shows the rating only when both are true.
     */
    var reviewsEnabled = false
    var reviewRatingEnabled = false
    /**
     * Set from the redirect-after-add setting; addVariantToCart opens the cart when true and shows
     * the bottom view otherwise.
     */
    var redirectToCartAfterAdd = false
    /**
     * Passed to PriceFormatter.stockStatus by both bind methods; empty until onViewCreated reads
     * the stock format setting.
     */
    var stockFormat = ""
    /**
     * Written by the rewards observer and copied into each variant cart item as its points.
     */
    var rewardPoints = 0

    /**
     * Shows the label in the in-stock colors and hides the view when the label is empty. The text
     * color set here is what addVariantToCart compares to decide inStock.
     */
    fun showInStock(value: String) {
        if (value.isNotEmpty()) {
            (binding as ProductDetailBinding).tvQuantity.visibility = View.VISIBLE
        } else {
            (binding as ProductDetailBinding).tvQuantity.visibility = View.GONE
        }

        (binding as ProductDetailBinding).tvQuantity.text = value
        (binding as ProductDetailBinding).tvQuantity.setTextColor(
            requireContext().getColor(R.color.in_stock)
        )
        (binding as ProductDetailBinding).tvQuantity.setBackgroundColor(
            requireContext().getColor(R.color.in_stock_bg)
        )
    }

    /**
     * Same as showInStock but with the out_of_stock colors, so inStock stays false for items drawn
     * through this path.
     */
    fun showOutOfStock(value: String) {
        if (value.isNotEmpty()) {
            (binding as ProductDetailBinding).tvQuantity.visibility = View.VISIBLE
        } else {
            (binding as ProductDetailBinding).tvQuantity.visibility = View.GONE
        }

        (binding as ProductDetailBinding).tvQuantity.text = value
        (binding as ProductDetailBinding).tvQuantity.setTextColor(
            requireContext().getColor(R.color.out_of_stock)
        )
        (binding as ProductDetailBinding).tvQuantity.setBackgroundColor(
            requireContext().getColor(R.color.out_of_stock_bg)
        )
    }

    override fun onSearchTextChanged(message: String) {

    }

    /**
     * Appends a page of related products and sizes their container from the running total.
     */
    override fun setItems(products: List<Value>?) {
        // The container is hidden only when both the new page and the accumulated list are empty.
        if (products.isNullOrEmpty() && relatedProducts.isEmpty()) {
            (binding as ProductDetailBinding).llRelatedProducts.visibility = View.GONE
        }

        relatedProducts.addAll(products ?: arrayListOf())
        val layoutParams = (binding as ProductDetailBinding).llRelatedProducts.layoutParams

        // Heights for one to four items are raw pixels, 350 per item, so three items give 1050.
        // Zero or five or more use 600dp converted with the display density.
        when (relatedProducts.size) {
            1 -> {
                layoutParams.height = 350
            }

            2 -> {
                layoutParams.height = 700
            }

            3 -> {
                layoutParams.height = 1050
            }

            4 -> {
                layoutParams.height = 1400
            }

            else -> {
                layoutParams.height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    600f,
                    requireContext().resources.displayMetrics
                ).toInt()
            }
        }

        (binding as ProductDetailBinding).llRelatedProducts.layoutParams = layoutParams
    }

    override fun onLeftButtonClick(buttonType: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarAction(buttonType, this)
    }

    override fun onTitleClick() {

    }

    /**
     * Opens a tapped related product. The item must match exactly one entry in relatedProducts by
     * id string, otherwise the tap is ignored.
     */
    override fun onItemClick(itemId: ProductItem) {
        val fList = ArrayList<Value>()
        relatedProducts.forEach {
            if (it.id.toString() == itemId.id) {
                fList.add(it)
            }
        }

        if (fList.isEmpty() || fList.size != 1) {
            return
        }

        val product = fList[0]
        // itemId.id is taken as non-null and numeric; otherwise !! or toInt throws.
        val id = itemId.id!!.toInt()
        // A missing web view interface setting always opens a native detail screen and records the
        // product as recently viewed.
        if (PreferenceCache.getDefaultData(requireContext())
                .theme?.app_settings?.product_settings?.enable_web_view_interface_bool == null
        ) {
            PreferenceCache.instance!!.addRecentlyViewedProduct(requireContext(), product, "")
            val fragment = ProductDetailFragment()
            val data = Bundle()
            data.putInt("product_id", id)
            fragment.arguments = data
            navigateTo(fragment)
        } else {
            val webViewInterface = PreferenceCache.getDefaultData(requireContext())
                .theme?.app_settings?.product_settings?.enable_web_view_interface_bool
            if (webViewInterface != null) {
                // With the setting at 1 and a non-empty permalink, the product page opens in
                // WebViewFragment2 and is not recorded as recently viewed. Any other value falls
                // through to the native screen.
                if (webViewInterface == 1 && !product.permalink.isNullOrEmpty()) {
                    val fragment = WebViewFragment2()
                    val data = Bundle()
                    data.putString("url", product.permalink)
                    fragment.arguments = data
                    navigateTo(fragment)
                    return
                }
                PreferenceCache.instance!!.addRecentlyViewedProduct(requireContext(), product, "")
                val fragment = ProductDetailFragment()
                val data = Bundle()
                data.putInt("product_id", id)
                fragment.arguments = data
                navigateTo(fragment)
            }
        }
    }

    /**
     * Only the cart button is handled; other right buttons do nothing.
     */
    override fun onRightButtonClick(buttonType: AMSTitleBar.RightButton) {
        if (buttonType == AMSTitleBar.RightButton.CART) {
            navigateTo(CartFragment())
        }
    }

    override fun onFilterClick() {

    }

    override fun onSortClick() {

    }

    override fun onSearchClose() {

    }

    /**
     * Adds a back handler bound to this fragment's lifecycle, so it is active only while the
     * fragment is started and takes priority over the activity's default back handling.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as ComponentActivity?)?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // Inside HomeActivity the fragment removes itself through removeFragment;
                // otherwise the activity's back stack is popped. Any exception is printed and the
                // back press is treated as consumed.
                override fun handleOnBackPressed() {
                    val f = this@ProductDetailFragment
                    try {
                        if (f.requireActivity() is HomeActivity)
                            (f.requireActivity() as HomeActivity).removeFragment(f)
                        else
                            f.requireActivity().supportFragmentManager.popBackStack()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    lateinit var attributeAdapter: ItemAdapter<Attribute>
    /**
     * Wires the whole screen in a fixed order: configuration and ads, the image pager, the first
     * product bind, settings flags, follow-up requests, input listeners, then the LiveData
     * observers and the initial badge.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loaded before anything else, because nearly every later step and every bind method reads
        // defaultData.
        defaultData = PreferenceCache.getDefaultData(requireContext())
        settingsData = PreferenceCache.getSettingsData(requireContext())

        // Ads load here only when implementation_version is non-empty and not "1"; the block at
        // the end of this method handles the opposite case.
        if (!defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty() && defaultData.theme?.app_monetization?.implementation_version != "1") {
            AdLoader(requireActivity()).loadAds(
                defaultData, "product_details",
                (binding as ProductDetailBinding).llAdTop,
                (binding as ProductDetailBinding).llAdBottom
            )
        }

        // Signals on the shared view model that this screen has started loading.
        sharedViewModel.loadingLive.value = true

        val disableLogin =
            defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 }
        // As in updateButtonState, a missing disable_login_signup_module setting throws at !!.
        if (disableLogin!!) {
            (binding as ProductDetailBinding).llCartCount.visibility = View.GONE
            (binding as ProductDetailBinding).btnAddCart.visibility = View.GONE
        } else {
            (binding as ProductDetailBinding).llCartCount.visibility = View.VISIBLE
            (binding as ProductDetailBinding).btnAddCart.visibility = View.VISIBLE
        }

        // A tapped image opens the gallery when show_images_in_gallery is null or 1; any other
        // value ignores the tap. The index and image are posted to productImageLive before
        // navigating, so the gallery finds them on the shared view model.
        adapter =
            ProductPhotoAdapter(
                requireContext(),
                arrayListOf(),
                defaultData
            ) { i, value ->
                if (defaultData.theme?.app_settings?.product_settings?.show_images_in_gallery == null) {
                    sharedViewModel.productImageLive.value = ProductDetailsImageModel(
                        i, value
                    )
                    navigateTo(ProductGalleryFragment())
                } else if (defaultData.theme?.app_settings?.product_settings?.show_images_in_gallery?.toInt() == 1) {
                    sharedViewModel.productImageLive.value = ProductDetailsImageModel(
                        i, value
                    )
                    navigateTo(ProductGalleryFragment())
                }
            }

        (binding as ProductDetailBinding).viewPager.adapter = this.adapter

        // The mediator is attached after the pager adapter is set, because
        // TabLayoutMediator.attach throws when the ViewPager2 has no adapter. The empty configure
        // lambda leaves the tabs without text.
        TabLayoutMediator(
            (binding as ProductDetailBinding).tabLayout,
            (binding as ProductDetailBinding).viewPager
        ) { _, _ -> }.attach()

        (binding as ProductDetailBinding).ivBack.setOnClickListener(
            ProductActionClickListener(
                this, 0
            )
        )
        (binding as ProductDetailBinding).ivCart.setOnClickListener(
            ViewClickListener(11, this)
        )

        // Fast path: the cached last-viewed pair must hold a Value and a String. Any failure, such
        // as a null pair, a null instance or a wrong type, falls back to fetching by the
        // "product_id" argument, with 0 when it is absent.
        try {
            val data = PreferenceCache.instance!!.lastViewedPair!!
            productState().product = (data.first as Value)
            productState().addedProductAttributes = (data.second as String)

            // This bind runs before the settings loop below, so reviewsEnabled and stockFormat
            // still hold their defaults; the rebind on a successful product result uses the loaded
            // values.
            bindProduct(productState().requireProduct())
        } catch (e: Exception) {
            arguments?.let {
                fetchProductDetails(
                    it.getInt("product_id", 0)
                )
            }
        }

        (binding as ProductDetailBinding).amsTitleBar.setTitleVisibility(View.GONE)
        (binding as ProductDetailBinding).amsTitleBar.setTitleBarListener(this@ProductDetailFragment)
        arguments?.let {
            try {
                // Opened from the bottom navigation, the left title button becomes the menu when
                // the activity has one, and none otherwise.
                if (it.containsKey("fromBottom") && it.getBoolean("fromBottom")) {
                    if ((requireActivity() as HomeActivity).hasMenu()) {
                        (binding as ProductDetailBinding).amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    } else {
                        (binding as ProductDetailBinding).amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Walks every settings entry; only String values are honored for the flags below.
        settingsData?.forEach {
            if (it.id == "woocommerce_enable_reviews") {
                // reviewsEnabled can only be switched on here, never back off, whereas
                // reviewRatingEnabled is assigned directly from each matching entry.
                if (it.value is String && it.value == "yes") {
                    reviewsEnabled = true
                }
            } else if (it.id == "woocommerce_enable_review_rating") {
                reviewRatingEnabled = it.value is String && it.value == "yes"
            } else if (it.id == "woocommerce_stock_format") {
                if (it.value is String) {
                    stockFormat = it.value as String
                }
            } else if (it.id == "woocommerce_review_rating_verification_required") {
                if (it.value is String) {
                    // The write-review row is shown only when verification is "no"; any other
                    // string hides it, and a non-String value leaves its layout visibility.
                    if (it.value == "no") {
                        (binding as ProductDetailBinding).llWriteReview.visibility = View.VISIBLE
                    } else {
                        (binding as ProductDetailBinding).llWriteReview.visibility = View.GONE
                    }
                }
            } else if (it.id == "woocommerce_cart_redirect_after_add") {
                if (it.value is String) {
                    redirectToCartAfterAdd = (it.value == "yes")
                }
            }
        }

        k2_2.L0(
            (binding as ProductDetailBinding).llReviews,
            reviewsEnabled
        )
        k2_2.L0(
            (binding as ProductDetailBinding).viewReviews,
            reviewsEnabled
        )
        k2_2.L0(
            (binding as ProductDetailBinding).clSeeAllReviews,
            reviewsEnabled
        )

        // This block needs a product already in state, normally from the cached path above. When
        // only the id fetch has started and nothing was there before, reviews, variation choice
        // and related products are not requested from here.
        if (productState().product != null) {
            if (reviewsEnabled) {
                fetchProductReviews(
                    productState().requireProduct().id
                )
            }

            // A null or 0 parent_id means the cached item is the product itself: it selects the
            // default variation and refetches that id. Otherwise the item is a variation: for a
            // cached variation 501 with parent 500, selectedVariationId becomes 501 and product
            // 500 is fetched.
            if (productState().requireProduct().parent_id != null) {
                if (productState().requireProduct().parent_id!!.toInt() == 0) {
                    selectedVariationId = productState().requireProduct().ams_default_variation_id ?: 0
                    fetchProductDetails(productState().requireProduct().id)
                } else {
                    selectedVariationId = productState().requireProduct().id
                    fetchProductDetails(productState().requireProduct().parent_id!!)
                }
            } else {
                selectedVariationId = productState().requireProduct().ams_default_variation_id ?: 0
                fetchProductDetails(productState().requireProduct().id)
            }

            val showRelatedProducts = defaultData.theme?.app_settings?.product_settings?.show_related_products_bool
            if (showRelatedProducts != null) {
                if (k2_2.c0(showRelatedProducts.toInt())) {
                    val filterRelatedProductsBy =
                        defaultData.theme?.app_settings?.product_settings?.filter_related_products_by_on_detail_page

                    // An empty or "default" filter loads related_ids directly into the recycler;
                    // any other value searches the product's categories through the paged post
                    // list.
                    if (filterRelatedProductsBy.isNullOrEmpty() || filterRelatedProductsBy == "default") {
                        val ids = productState().requireProduct().related_ids ?: listOf()
                        (binding as ProductDetailBinding).productsView.visibility = View.GONE
                        (binding as ProductDetailBinding).rvRelatedProducts.visibility = View.VISIBLE
                        // The loop joins ids with commas and no trailing comma; [12, 34, 56] gives
                        // "12,34,56", and an empty list yields "?include=" with nothing after it.
                        var include = ""
                        var i = 0
                        ids.forEach {
                            include += it

                            if (i != ids.size - 1) {
                                include += ","
                            }

                            i++
                        }
                        val m = productState()
                        val apiUrl = defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl!!
                        val url = "$apiUrl?include=$include"
                        m.getRelatedProducts(url)
                    } else {
                        // "featured" adds featured=true to the search; every other non-default
                        // value searches by category only.
                        val featured =
                            filterRelatedProductsBy == "featured"
                        (binding as ProductDetailBinding).productsView.visibility = View.VISIBLE
                        (binding as ProductDetailBinding).rvRelatedProducts.visibility = View.GONE
                        val info = PriceFormatter.getSortOrder(
                            PreferenceCache.getSettingsData(requireContext())
                        )
                        val sort = info.first
                        val order = info.second
                        var category = ""
                        var category_name = ""
                        productState().requireProduct().categories?.let {
                            // Category ids and names are each joined with ", " in the same order,
                            // so the nth id pairs with the nth name.
                            category = it.joinToString(", ") { catalogue -> catalogue.id.toString() }
                            category_name =
                                it.joinToString(", ") { catalogue -> catalogue.name.toString() }
                        }

                        val url = StringBuilder().apply {
                            append(defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl)
                            append("?category=")
                            append(category)
                            append("&category_title=")
                            append(category_name)
                            append("&order=")
                            append(order)
                            append("&orderby=")
                            append(sort)
                            if (featured) {
                                append("&featured=true")
                            }
                        }.toString()

                        (binding as ProductDetailBinding).productsView.setFilterVisible(false)
                        (binding as ProductDetailBinding).productsView.setListMode(true, true)
                        (binding as ProductDetailBinding).productsView.sortView?.visibility = View.GONE
                        (binding as ProductDetailBinding).productsView.setListener(this)
                        (binding as ProductDetailBinding).productsView.showLoading()

                        // The page limit, configuration, query URL and listener are stored on the
                        // view model before relatedProductsPagination is launched. It runs in
                        // lifecycleScope, which belongs to the fragment rather than the view
                        // model.
                        val fParams = HashMap<String, Any>()
                        fParams["limit"] = 20
                        val m = productState()
                        m.params = fParams
                        m.defaults = defaultData
                        m.query = url
                        m.listener = this
                        lifecycleScope.launch { relatedProductsPagination() }
                    }
                } else {
                    k2_2.V((binding as ProductDetailBinding).productsView)
                    k2_2.V((binding as ProductDetailBinding).rvRelatedProducts)
                }
            }
        }

        // Reward settings are requested only when the points-and-rewards plugin is listed among
        // active plugins; the result reaches the rewardsState observer.
        if (defaultData.active_plugins.any { it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php" }) {
            val m = productState()
            val url = defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!
            m.viewModelScope.launch { getPointsAndRewardsCoroutine(m, url) }
        }

        (binding as ProductDetailBinding).clSeeAllReviews.setOnClickListener(ClickHandler(this, 0))
        (binding as ProductDetailBinding).llWriteReview.setOnClickListener(
            ProductActionClickListener(
                this, 1
            )
        )

        // The scroll listener is added to the current tree observer right away. The attach-state
        // listener below then keeps it registered across detach and reattach.
        val scrollChangedListener =
            ScrollChangedListener(
                1, this
            )
        (binding as ProductDetailBinding).nestedScrollView.viewTreeObserver.addOnScrollChangedListener(
            scrollChangedListener
        )
        (binding as ProductDetailBinding).nestedScrollView.addOnAttachStateChangeListener(object :
            View.OnAttachStateChangeListener {
            // detached starts false, so the first attach does not register the listener a second
            // time.
            private var detached = false

            // A reattached view can have a different ViewTreeObserver, so the listener is added
            // again to v.viewTreeObserver after each detach.
            override fun onViewAttachedToWindow(v: View) {
                if (detached) {
                    v.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
                    detached = false
                }
            }

            // Removal on detach stops scroll callbacks into this fragment while its view is off
            // screen.
            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
                detached = true
            }
        })

        (binding as ProductDetailBinding).ivSubtractQuantity.setOnClickListener(
            ClickHandler(this, 1)
        )
        (binding as ProductDetailBinding).ivAddQuantity.setOnClickListener(
            ProductActionClickListener(
                this, 2
            )
        )

        (binding as ProductDetailBinding).tvProductQuantity.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // An empty field disables the button at half opacity; any text enables it at full
            // opacity.
            override fun afterTextChanged(s: Editable?) {
                if ((binding as ProductDetailBinding).tvProductQuantity.text.toString().isNotEmpty()) {
                    (binding as ProductDetailBinding).btnAddCart.isEnabled = true
                    (binding as ProductDetailBinding).btnAddCart.alpha = 1.0f
                    // A value below 1 is reset to "1". Calling setText runs this watcher once
                    // more, and "1" then passes unchanged; for example, typing "0" shows "1".
                    if ((binding as ProductDetailBinding).tvProductQuantity.text.toString()
                            .toInt() < 1
                    ) {
                        (binding as ProductDetailBinding).tvProductQuantity.setText("1")
                    }
                } else {
                    (binding as ProductDetailBinding).btnAddCart.isEnabled = false
                    (binding as ProductDetailBinding).btnAddCart.alpha = 0.5f
                }
            }
        })

        // Each id posted to imageIndexLive triggers a review request for that id.
        sharedViewModel.imageIndexLive.observe(viewLifecycleOwner) {
            fetchProductReviews(it)
        }

        // On success the result replaces the state product and is fully rebound; error and loading
        // results are ignored here.
        productState().productState.observe(viewLifecycleOwner, Observer {
            when (it) {
                is NetworkResult.Success -> {
                    productState().product = it.value

                    bindProduct(it.value)

                    // Variable products hide the quantity row and button until a variation is
                    // bound. Up to 100 variations are then requested from
                    // "<apiUrl>/<id>/variations?per_page=100".
                    if (it.value.type == "variable") {
                        isVariableProduct = true

                        // Reset Button Status
                        (binding as ProductDetailBinding).llCartCount.visibility = View.GONE
                        (binding as ProductDetailBinding).btnAddCart.visibility = View.GONE

                        val m = productState()
                        val apiUrl = defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl!!
                        val url =
                            "$apiUrl/${productState().requireProduct().id}/variations?per_page=100"
                        m.getProductVariations(url)
                    } else {
                        // bindProduct has already applied the same check inside updateButtonState;
                        // a missing setting throws here as well.
                        val disableLoginModule =
                            defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { module -> module == 1 }
                        if (disableLoginModule!!) {
                            (binding as ProductDetailBinding).llCartCount.visibility = View.GONE
                            (binding as ProductDetailBinding).btnAddCart.visibility = View.GONE
                        }
                    }
                }

                else -> {}
            }
        })

        // On success the list is stored, matching runs against the state product, and the selected
        // variation, if any, is drawn. Any other result hides the quantity row and the button.
        productState().variationsState.observe(viewLifecycleOwner, Observer {
            when (it) {
                is NetworkResult.Success -> {
                    variationsList = it.value
                    val m = productState()
                    val p = productState().requireProduct()
                    val v = variationsList
                    val callback = AttributesInitializer(this@ProductDetailFragment)
                    // LoadVariationMatchTask runs on the main dispatcher in the view model's scope
                    // and is given the state product, the variation list and an
                    // AttributesInitializer for this fragment.
                    m.viewModelScope.launch(Dispatchers.Main, block = LoadVariationMatchTask(m, p, v, callback))

                    // Exactly the variation whose id equals selectedVariationId is bound; with no
                    // match, the buttons stay hidden as set by the product observer.
                    val filteredVariations = ArrayList<Value>()
                    it.value.forEach { value ->
                        if (value.id == selectedVariationId) {
                            filteredVariations.add(value)
                        }
                    }

                    if (filteredVariations.isNotEmpty()) {
                        bindVariation(
                            filteredVariations.first()
                        )
                    }
                }

                else -> {
                    (binding as ProductDetailBinding).llCartCount.visibility = View.GONE
                    (binding as ProductDetailBinding).btnAddCart.visibility = View.GONE
                }
            }
        })

        // A non-empty success shows a vertical list drawn with ProductCardBinder. An empty success
        // leaves the views untouched, and a failure hides them.
        productState().relatedState.observe(viewLifecycleOwner, Observer {
            when (it) {
                is NetworkResult.Success -> {
                    if (it.value.isNotEmpty()) {
                        (binding as ProductDetailBinding).viewRelatedProducts.visibility =
                            View.VISIBLE
                        (binding as ProductDetailBinding).rvRelatedProducts.visibility =
                            View.VISIBLE
                        (binding as ProductDetailBinding).rvRelatedProducts.layoutManager =
                            LinearLayoutManager(
                                requireContext(), LinearLayoutManager.VERTICAL, false
                            )
                        (binding as ProductDetailBinding).rvRelatedProducts.adapter =
                            ItemAdapter(
                                R.layout.layout_item_related_product_linear,
                                it.value,
                                ProductCardBinder(
                                    this@ProductDetailFragment,
                                    (binding as ProductDetailBinding).rvRelatedProducts
                                )
                            )
                    }
                }

                else -> {
                    (binding as ProductDetailBinding).viewRelatedProducts.visibility =
                        View.GONE
                    (binding as ProductDetailBinding).rvRelatedProducts.visibility =
                        View.GONE
                }
            }
        })

        // Rating text and stars come from the state product's average_rating, not from the fetched
        // reviews; the reviews only fill the list. A failure hides the whole review section.
        productState().reviewsState.observe(viewLifecycleOwner, Observer {
            when (it) {
                is NetworkResult.Success -> {
                    (binding as ProductDetailBinding).tvTotalRating.text =
                        k2_2.A(productState().requireProduct().average_rating, "%.1f").toString()
                    (binding as ProductDetailBinding).rbProductRating.rating =
                        k2_2.q(productState().requireProduct().average_rating)

                    (binding as ProductDetailBinding).tvReviews.setOnClickListener(
                        ProductActionClickListener(
                            this@ProductDetailFragment, 4
                        )
                    )

                    (binding as ProductDetailBinding).rvReviews.layoutManager =
                        LinearLayoutManager(requireContext())
                    (binding as ProductDetailBinding).rvReviews.adapter =
                        ItemAdapter(
                            R.layout.layout_item_review,
                            it.value,
                            ReviewItemBinder
                        )
                }

                else -> {
                    (binding as ProductDetailBinding).viewReviews.visibility = View.GONE
                    (binding as ProductDetailBinding).llReviews.visibility =
                        View.GONE
                }
            }
        })

        // Estimates the points a purchase earns and shows the store's product message with the
        // points filled in; a failed request hides the rewards row.
        productState().rewardsState.observe(viewLifecycleOwner, Observer {
            when (it) {
                is NetworkResult.Success -> {
                    val data = it.value

                    // Cost stays 0.0 when no price applies or a price string fails to parse, since
                    // the exceptions are only printed.
                    var productCost = 0.0
                    // An on-sale product prefers sale_price, treating the exact string "0.0" as 0,
                    // then regular_price, then price. A product not on sale uses price unless it
                    // is empty or "0.0".
                    if (productState().requireProduct().on_sale) {
                        if (!productState().requireProduct().sale_price.isNullOrEmpty()) {
                            if (productState().requireProduct().sale_price == "0.0") {
                                productCost = 0.0
                            } else {
                                try {
                                    productCost =
                                        productState().requireProduct().sale_price!!.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else if (!productState().requireProduct().regular_price.isNullOrEmpty()) {
                            try {
                                productCost =
                                    productState().requireProduct().regular_price!!
                                        .toDouble()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else if (!productState().requireProduct().price.isNullOrEmpty()) {
                            try {
                                productCost =
                                    productState().requireProduct().price!!.toDouble()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            print("Logic is wrong")
                        }
                    } else {
                        if (!productState().requireProduct().price.isNullOrEmpty() && productState().requireProduct().price != "0.0") {
                            try {
                                productCost =
                                    productState().requireProduct().price!!.toDouble()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            productCost = 0.0
                        }
                    }

                    // ratio must be non-null and contain ':'; for example, "10:5" splits into "10"
                    // and "5", which become ratioEarn and pointsEarn.
                    val ratio =
                        data.wc_points_rewards_earn_points_ratio

                    val rounding =
                        data.wc_points_rewards_earn_points_rounding

                    // The ratio reads "money:points"
                    val params = ratio!!.split(":")
                    val ratioEarn = k2_2.A(params[0], "%.2f")
                    val pointsEarn = k2_2.A(params[1], "%.2f")

                    // When the two parsed parts are equal, cost goes straight to rounding;
                    // otherwise it is divided by pointsEarn / ratioEarn first.
                    var pRewardPoints = if (ratioEarn == pointsEarn) {
                        k2_2.u0(productCost, rounding)
                    } else {
                        k2_2.u0(productCost / (pointsEarn / ratioEarn), rounding)
                    }

                    // A product-level "_wc_points_earned" meta entry overrides the computed
                    // points: an Int is used as is, and a String is parsed with toInt.
                    if (!productState().requireProduct().meta_data.isNullOrEmpty()) {
                        val filtered = productState().requireProduct().meta_data?.filter { s ->
                            s.key == "_wc_points_earned"
                        }

                        if (!filtered.isNullOrEmpty()) {
                            val pointsValue = filtered.first().value

                            if (pointsValue is Int) {
                                pRewardPoints = pointsValue
                            } else if (pointsValue is String) {
                                pRewardPoints = pointsValue.toInt()
                            }
                        }
                    }

                    // An empty message hides the row and leaves rewardPoints unchanged, so later
                    // cart items keep the previous or default points.
                    if (data.wc_points_rewards_single_product_message.isEmpty()) {
                        (binding as ProductDetailBinding).llRewards.visibility = View.GONE
                    } else {
                        (binding as ProductDetailBinding).llRewards.visibility = View.VISIBLE
                        (binding as ProductDetailBinding).tvRewards.text = Html.fromHtml(
                            data.wc_points_rewards_single_product_message
                                .replace(
                                    "{points}",
                                    "<font color=" + "#" + "58d16c" + ">" + pRewardPoints + "</font>"
                                )
                                .replace(
                                    "{points_label}",
                                    "<strong> <font color=" + "#" + "58d16c" + "> Points " + "</font></strong>"
                                ), Html.FROM_HTML_MODE_COMPACT
                        )
                        // Stored only after the message is shown, so addVariantToCart uses exactly
                        // the points the user saw.
                        rewardPoints = pRewardPoints
                    }
                }

                else -> {
                    (binding as ProductDetailBinding).llRewards.visibility = View.GONE
                }
            }
        })

        // Sets the badge once on view creation; later changes arrive through cart actions and
        // errorLive.
        updateCartBadgeInternal()

        // Only true values refresh the badge and the activity's cart count; false is ignored. The
        // logic matches updateCartBadgeInternal.
        sharedViewModel.errorLive.observe(viewLifecycleOwner, Observer {
            if (it) {
                val size = PreferenceCache.getCartProducts(requireContext()).size

                if (size == 0) {
                    (binding as ProductDetailBinding).amsTitleBar.setCartCount(View.GONE, size.toString())
                    (activity as HomeActivity).updateCartCount(size.toString())
                } else {
                    (binding as ProductDetailBinding).amsTitleBar.setCartCount(View.VISIBLE, size.toString())
                    (activity as HomeActivity).updateCartCount(size.toString())
                }
            }
        })

        // The negation of the ad condition near the top of this method, so a given configuration
        // takes exactly one of the two ad paths.
        if (!(!defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty() && defaultData.theme?.app_monetization?.implementation_version != "1")) {
            if (defaultData.theme?.app_monetization?.android?.product_detail_page_toggle?.toInt() == 1) {
                val productDetailPageAds = defaultData.theme?.app_monetization?.android?.product_detail_page_ads
                if (productDetailPageAds != null && productDetailPageAds.isNotEmpty()) {
                    // Only the first ad's unit and position are read; no ad is loaded here
                    val pda = productDetailPageAds.first()
                    pda.ad_unit_id
                    pda.ad_position
                }
            }
        }
    }

    override fun onSelected() {

    }

    override fun onDeSelect() {

    }

    /**
     * Supplies the hosting activity's Application; requireActivity throws if the fragment is
     * detached.
     */
    override fun provideApplication(): Application {
        return requireActivity().application
    }

    /**
     * Intercepts every navigation inside the description WebViews and shows it in a new
     * WebViewFragment2 instead.
     */
    inner class ProductWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest?
        ): Boolean {
            // A null request still returns true below, so the WebView never navigates by itself,
            // with or without a URL.
            val url = request?.url
            url?.let {
                val fragment = WebViewFragment2()
                val data = Bundle()
                data.putString("url", it.toString())
                fragment.arguments = data
                navigateTo(fragment)
            }
            return true
        }
    }
}
