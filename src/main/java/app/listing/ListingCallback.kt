package app.listing

import android.content.Context
import com.peldeno.app220990.network.models.asyncDashboard.Value

/** What a product paging source needs from its screen: the stock format with a Context, and where the raw page goes. */
interface ListingCallback {
    /** The store's woocommerce_stock_format value and a Context. */
    fun getStockFormatPair(): Pair<String, Context>

    /** The raw products of the page just loaded, or null after a failed load. */
    fun setItems(items: List<Value>?)

    /** Drops the raw products held from the previous page. */
    fun clear() {}
}
