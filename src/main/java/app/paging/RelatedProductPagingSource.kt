/*
 * Pages related products, 20 per request, and builds a display-ready ProductItem for each one.
 * Every item combines the product's own data with the store-wide settings in defaultData and with
 * the cart kept by PreferenceCache. Each load sets per_page and page in the shared queryMap, reads
 * the cart, and calls repository.getNewProducts through safeApiCall. It passes the raw product
 * list to productState.setItems before any mapping. productState also provides, through
 * getStockFormatPair, the Context and the String used to format prices and stock. Network failures
 * become NoConnectionException. Other failures clear productState's items and return an error with
 * a fixed message.
 */
package app.paging

import android.content.Context
import android.text.Html
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.BaseRepository
import app.listing.ListingCallback
import com.appmysite.baselibrary.custompost.ProductItem
import app.errors.NoConnectionException
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.repository.ProductDetailsRepository
import app.utils.PriceFormatter
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.defaultData.DefaultData

class RelatedProductPagingSource(
    private val repository: ProductDetailsRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val defaultData: DefaultData,
    private val productState: ListingCallback
) : PagingSource<Int, ProductItem>() {
    /**
     * This value is fixed at false, so showCartItems is false on every item built here.
     */
    private val cartEnabled: Boolean = false

    // A refresh always starts again from the first page
    override fun getRefreshKey(state: PagingState<Int, ProductItem>): Int? {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProductItem> {
        try {
            val currentPage = params.key ?: 1
            queryMap["per_page"] = 20
            queryMap["page"] = currentPage

            // The shared PreferenceCache instance is created on first use so the cart read below
            // has one to work with.
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            // The cart is read once per page, before the request, so cart changes during the
            // request are not shown. getStockFormatPair() must give a String first and a Context
            // second, or a cast exception fails the page.
            val cartProducts = PreferenceCache.getCartProducts(productState.getStockFormatPair().second as Context)

            val result =
                BaseRepository.safeApiCall { repository.getNewProducts(apiUrl, queryMap) }
            // The mapped items are collected in productModel and then copied into items, which is
            // the list the page returns.
            val productModel: ArrayList<ProductItem> = ArrayList()
            val items = ArrayList<ProductItem>()
            return when (result) {
                is NetworkResult.Failure -> {
                    if (result.isNetworkError) {
                        LoadResult.Error(NoConnectionException())
                    } else {
                        // Only a non-network failure clears productState's items with null. A
                        // network error leaves its earlier items as they were.
                        productState.setItems(null)
                        LoadResult.Error(Exception("Please try again later"))
                    }
                }
                is NetworkResult.Success -> {
                    // This is an unchecked cast. An element of another type fails only when it is
                    // read in the loop, and the catch turns that into LoadResult.Error.
                    val response = result.value as List<Value>
                    val ds = defaultData
                    // productState gets the unmapped list before the loop, so it still holds that
                    // list even if mapping later throws.
                    productState.setItems(response)
                    for (i in response.indices) {
                        val p = ProductItem()
                        val item = response[i]
                        p.name = item.name
                        // Only the medium size of the first image is used. A product without
                        // images keeps the default imageUrl.
                        if (!item.images.isNullOrEmpty()) p.imageUrl = item.images!![0].medium
                        p.stockQuantity = item.stock_quantity
                        // Html.fromHtml decodes an entity-encoded symbol into its character, so
                        // "&#36;" becomes "$". A null symbol gives an empty string.
                        p.currencySymbol = Html.fromHtml(ds.currency_symbol ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
                        p.featured = item.featured
                        p.type = item.type
                        p.variations = item.variations
                        p.ratingCount = item.rating_count
                        // A null average_rating throws here and fails the whole page.
                        p.averageRating = item.average_rating!!
                        p.onSale = item.on_sale
                        p.id = item.id.toString()
                        // The badge needs the product to be on sale and enable_discount_badge to
                        // equal 1. If that setting is missing, !! throws and fails the page.
                        if (item.on_sale && ds.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1) {
                            p.hasDiscountBadge = true
                            // Only the whole-number part of the percentage is kept, so 25.5 gives
                            // "25".
                            p.discountPercentage = item.ams_product_discount_percentage.toString().split(".")[0]
                            p.discountBgColour = ds.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!
                            p.discountTextColour = ds.theme?.app_settings?.product_settings?.discount_badge_text_colour!!
                        }
                        // This line and the other !! reads of product_settings throw when the
                        // settings are absent. The catch below turns that into a page error.
                        p.showOutOfStock = ds.theme?.app_settings?.product_settings?.show_out_of_stock_bool!!
                        // The pair's first value is the regular price and its second is the sale
                        // price, each formatted with the Context.
                        p.regularPrice = PriceFormatter.getPrices(
                            item,
                            ds
                        ).first.let { PriceFormatter.formatPrice(productState.getStockFormatPair().second as Context, it) }
                        // getPrices runs a second time for the sale price. The regular price above
                        // comes from its first value and the sale price from its second.
                        p.salePrice = PriceFormatter.getPrices(
                            item,
                            ds
                        ).second.let { PriceFormatter.formatPrice(productState.getStockFormatPair().second as Context, it) }
                        // stockStatus is called twice per item. Its first value goes into
                        // productUrl, and !! rejects a null there. Its second value becomes
                        // isAvailable.
                        p.productUrl = PriceFormatter.stockStatus(
                            productState.getStockFormatPair().second as Context,
                            item,
                            productState.getStockFormatPair().first as String
                        ).first!!
                        p.isAvailable = PriceFormatter.stockStatus(
                            productState.getStockFormatPair().second as Context,
                            item,
                            productState.getStockFormatPair().first as String
                        ).second
                        p.showDiscountPercentage = ds.theme?.app_settings?.product_settings?.show_discount_percentage_bool!!
                        p.showCartItems = cartEnabled
                        // Center cropping applies only when the setting is exactly 1. A null
                        // setting gives false.
                        p.centerCropImages = ds.theme?.app_settings?.product_settings?.show_center_crop_images_on_listing_page == 1
                        // A missing setting becomes the text "null" through toString, and the same
                        // holds for imageRatio below.
                        p.imageShape = ds.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString()
                        p.imageRatio = ds.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString()

                        // Mark products that are already in the cart and take their quantity
                        val iCart = cartProducts.indexOfFirst { e -> e.id == item.id }
                        p.isInCart = iCart >= 0
                        if (iCart >= 0) p.cartQuantity =
                            cartProducts[iCart].quantity.toInt()
                        productModel.add(p)
                    }
                    items.addAll(productModel)
                    // A page shorter than the page size is the last one
                    LoadResult.Page(
                        data = items,
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = if (response.isEmpty() || response.size < 20) null else currentPage + 1
                    )
                }
            }
        } catch (e: Exception) {
            // The stack trace is printed, and the exception itself is handed to paging as the
            // error.
            e.printStackTrace()
            return LoadResult.Error(e)
        }
    }
}
