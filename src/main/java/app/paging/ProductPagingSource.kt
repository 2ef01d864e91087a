/*
 * Loads numbered pages of products for the Paging library and turns each raw Value from the
 * repository into a ProductItem ready for display. Each load writes the page size and page number
 * into the shared queryMap, reads the cart through PreferenceCache with the Context from the
 * callback's pair, then calls repository.getNewProducts. On success, every value is mapped using
 * the theme's product settings from defaultData, prices and stock from PriceFormatter, and a
 * lookup in the cart. Page 1 clears the callback before the raw values are passed to it, and every
 * later page passes its values too. Failed results and thrown exceptions both end as
 * LoadResult.Error.
 */
package app.paging

import android.content.Context
import android.text.Html
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.appmysite.baselibrary.custompost.ProductItem
import app.listing.ListingCallback
import app.errors.NoConnectionException
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.repository.ProductListRepository
import app.utils.PriceFormatter
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.cart.CartProductItem
import com.peldeno.app220990.network.models.defaultData.DefaultData

/**
 * queryMap belongs to the caller and is changed by every load, so after a load it still holds that
 * load's per_page and page entries; showCartItems is copied onto each item unchanged.
 */
class ProductPagingSource(
    val repository: ProductListRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val defaultData: DefaultData,
    private val listingCallback: ListingCallback,
    private val showCartItems: Boolean
) :
    PagingSource<Int, ProductItem>() {

    /**
     * Keys are 1-based page numbers, and a refresh always starts again at page 1 whatever the
     * anchor position, so it also clears the callback.
     */
    override fun getRefreshKey(state: PagingState<Int, ProductItem>): Int? = 1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProductItem> {
        return try {
            val position: Int = params.key ?: 1

            // A page with fewer than 20 items ends paging in nextKey below, so this size and that
            // threshold must change together.
            queryMap["per_page"] = 20
            queryMap["page"] = position
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            PreferenceCache.instance!!

            // The cart is read once per load, before the request, so every item of the page is
            // matched against the same list; if the pair's second element is not a Context, the
            // cast throws and the load ends as an Error.
            val cartItems: List<CartProductItem> =
                PreferenceCache.getCartProducts(listingCallback.getStockFormatPair().second as Context)

            when (val response = repository.getNewProducts(apiUrl, queryMap)) {
                is NetworkResult.Success -> {
                    val items: List<Value> = response.value
                    // From here on, response is the store defaults and no longer the network
                    // result, which the outer response name held.
                    val response: DefaultData = defaultData

                    // Only a first page drops what the callback held; every page then adds the raw values of the
                    // page just loaded.
                    if (position == 1) listingCallback.clear()

                    val src: MutableList<ProductItem> = arrayListOf()
                    val productItems: MutableList<ProductItem> = arrayListOf()

                    // The callback gets the raw values even when the page is empty.
                    listingCallback.setItems(items)

                    val size: Int = items.size

                    // Most reads of these settings below use !!, so a missing theme, settings
                    // block or flag ends the whole load in the catch as an Error.
                    val productSettings = response.theme?.app_settings?.product_settings

                    if (size > 0) {
                        for (i in 0 until size) {
                            val item = items[i]

                            val product = ProductItem()
                            product.name = item.name

                            // Only the first image's medium URL is used; with no images imageUrl
                            // keeps its default.
                            if (!item.images.isNullOrEmpty()) {
                                val productImages = item.images
                                product.imageUrl = productImages!!.get(0).medium
                            }

                            product.stockQuantity = item.stock_quantity

                            val currencySymbol = response.currency_symbol ?: ""

                            // The symbol may arrive HTML-encoded, so it is decoded to plain text;
                            // a null symbol becomes empty.
                            product.currencySymbol = Html.fromHtml(currencySymbol, Html.FROM_HTML_MODE_LEGACY).toString()

                            product.featured = item.featured

                            product.type = item.type
                            product.variations = item.variations

                            product.ratingCount = item.rating_count
                            product.averageRating = item.average_rating!!

                            product.onSale = item.on_sale
                            product.id = item.id.toString()
                            if (item.on_sale) {
                                // A badge is set only for sale items whose settings have
                                // enable_discount_badge equal to 1.
                                if (productSettings?.enable_discount_badge!! == 1) {
                                    product.hasDiscountBadge = true
                                    product.discountPercentage = item.ams_product_discount_percentage.toInt().toString()

                                    // Without a colour object, or with an empty colour list in it,
                                    // the plain colour fields are used; otherwise the first hex of
                                    // the background object and of the text object are used.
                                    if(productSettings?.discount_badge_bg_colour_object == null){
                                        productSettings?.let {
                                            product.discountBgColour = it.discount_badge_bg_colour!!
                                            product.discountTextColour = it.discount_badge_text_colour!!
                                        }
                                    } else {
                                        if(productSettings?.discount_badge_bg_colour_object!!.app_data!!.colors!!.isNotEmpty()){
                                            productSettings?.let {
                                                product.discountBgColour = it.discount_badge_bg_colour_object!!.app_data!!.colors!!.get(0).hex!!
                                                product.discountTextColour = it.discount_badge_text_colour_object!!.app_data!!.colors!!.get(0).hex!!
                                            }
                                        } else{
                                            productSettings?.let {
                                                product.discountBgColour = it.discount_badge_bg_colour!!
                                                product.discountTextColour = it.discount_badge_text_colour!!
                                            }
                                        }
                                    }
                                }
                            }

                            product.showOutOfStock = productSettings?.show_out_of_stock_bool!!

                            val (regularPriceResult, salePriceResult) = PriceFormatter.getPrices(
                                item,
                                defaultData
                            )
                            // The decoded symbol is removed from both price strings, so the symbol
                            // lives only in currencySymbol.
                            product.regularPrice =
                                regularPriceResult.replace(Html.fromHtml(currencySymbol, Html.FROM_HTML_MODE_COMPACT).toString(), "")
                            product.salePrice =
                                salePriceResult.replace(Html.fromHtml(currencySymbol, Html.FROM_HTML_MODE_COMPACT).toString(), "")

                            val regularPriceStringForOgTags = PriceFormatter.formatPrice(
                                listingCallback.getStockFormatPair().second as Context,
                                regularPriceResult
                            )

                            val salePriceStringForOgTags = PriceFormatter.formatPrice(
                                listingCallback.getStockFormatPair().second as Context,
                                salePriceResult
                            )

                            // An empty formatted price is stored as "0.0", so the amount fields
                            // are never empty.
                            if(regularPriceStringForOgTags.isEmpty()){
                                product.regularPriceAmount = "0.0"
                            } else product.regularPriceAmount = regularPriceStringForOgTags

                            if(salePriceStringForOgTags.isEmpty()){
                                product.salePriceAmount = "0.0"
                            } else product.salePriceAmount = salePriceStringForOgTags

                            // The pair's first element is passed as the format string; the
                            // returned URL is asserted non-null with !!.
                            val (url, available) = PriceFormatter.stockStatus(
                                listingCallback.getStockFormatPair().second as Context,
                                item,
                                listingCallback.getStockFormatPair().first as String?
                            )

                            product.productUrl = url!!
                            product.isAvailable = available

                            product.showDiscountPercentage = productSettings?.show_discount_percentage_bool!!
                            product.showCartItems = showCartItems
                            // A flag counts as on only when it equals 1, and null settings give
                            // false.
                            product.showAddToCart = productSettings?.show_add_to_cart_on_listing_page == 1

                            product.centerCropImages = productSettings?.show_center_crop_images_on_listing_page == 1
                            // toString on a null value gives the text "null".
                            product.imageShape = productSettings?.image_shape_on_listing_page.toString()
                            product.imageRatio = productSettings?.image_ratio_on_listing_page.toString()

                            // check if product is in cart
                            var foundAt = -1
                            // The search stops at the first cart entry whose id matches; with no
                            // match, cartQuantity keeps its default.
                            for (j in 0 until cartItems.size) {
                                val c = cartItems.get(j)
                                if (c.id == item.id) {
                                    foundAt = j
                                    break
                                }
                            }
                            product.isInCart = foundAt >= 0
                            if (foundAt >= 0) {
                                product.cartQuantity = cartItems.get(foundAt).quantity.toInt()
                            }

                            productItems.add(product)
                        }
                    }

                    src.addAll(productItems)

                    // For example, page 3 with 20 items gives prevKey 2 and nextKey 4, while page
                    // 3 with 7 items gives nextKey null, which ends paging.
                    LoadResult.Page(
                        data = src,
                        prevKey = if (position == 1) null else position - 1,
                        nextKey = if (!items.isNullOrEmpty() && items.size >= 20) position + 1 else null
                    )
                }
                is NetworkResult.Failure -> {
                    // When isNetworkError is set, the error is a NoConnectionException; any other
                    // failure becomes a plain Exception with a retry message.
                    LoadResult.Error(
                        if (response.isNetworkError) NoConnectionException() else Exception(
                            "Please try again later"
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception from casts, !! assertions or the call is printed and returned as an
            // Error, so the load reports an error state and does not throw.
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }
}
