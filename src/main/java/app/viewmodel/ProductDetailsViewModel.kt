/*
 * Keeps the product-detail screen's state: a LiveData per request, the loaded product and the
 * user's variation choices. A Pager builds related-product pages from query, params, defaults and
 * listener, so these must be set before the flow is first collected. checkSelections checks the
 * attributes kept by getVariationAttributes.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.listing.ListingCallback
import app.network.api.NetworkResult
import app.paging.RelatedProductPagingSource
import app.repository.ProductDetailsRepository
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Attribute
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.reviews.ReviewData
import com.peldeno.app220990.network.models.rewards.RewardsData
import com.peldeno.app220990.network.models.variations.VariationsData

class ProductDetailsViewModel(val repository: ProductDetailsRepository) : ViewModel() {
    val productState = MutableLiveData<NetworkResult<Value>>()
    val variationsState = MutableLiveData<NetworkResult<VariationsData>>()
    val relatedState = MutableLiveData<NetworkResult<ArrayList<Value>>>()
    val reviewsState = MutableLiveData<NetworkResult<ReviewData>>()
    val rewardsState = MutableLiveData<NetworkResult<RewardsData>>()

    var product: Value? = null

    /**
     * Throws NullPointerException until product is set, so call it only after the product has
     * loaded.
     */
    fun requireProduct(): Value = product!!

    var selectedOptionId: String? = null

    /** The "Name:Value,…" attributes the product was added to the cart with, or "". */
    var addedProductAttributes = ""


    var query: String = ""
    var params = HashMap<String, Any>()
    var defaults: DefaultData? = null
    lateinit var listener: ListingCallback

    val uiState = Pager(
        // Configure how data is loaded by passing additional properties to
        // PagingConfig, such as prefetchDistance.
        PagingConfig(pageSize = 20)) {
        // Runs for each new paging source and reads query and params at that moment; defaults!!
        // throws if defaults is null, and listener must already be assigned.
        RelatedProductPagingSource(repository,query, params, defaults!!, listener)

    }
        .flow
        .cachedIn(viewModelScope)


    val variationParams = ArrayList<HashMap<String, Any>>()
    val selectedPairs = ArrayList<Pair<String, String>>()

    // Fails with the name of the first attribute that has no option chosen.
    fun checkSelections(context: Context): Triple<Boolean, String, ArrayList<Pair<String, String>>> {
        val list = ArrayList<Pair<String, String>>()
        val variationAttributes = getVariationAttributes()

        for (item in variationAttributes) {

            // Placeholder text is compared ignoring case; e.g. an attribute that still shows the
            // choose_option_ text yields (false, its name, empty list).
            if ((item.defaultSelectedValue.equals(context.getString(R.string.choose_option_), true)) ||
                    item.defaultSelectedValue?.isEmpty() == true || item.defaultSelectedValue == null) {
                return Triple(false, item.name.toString(), ArrayList<Pair<String, String>>())
            }
            item.defaultSelectedValue?.let {
                list.add(Pair(item.name.toString(), it))
            }
        }
        return Triple(true, "", list)
    }


    // Drops the product's attributes that are not used for variations.
    fun getVariationAttributes(): ArrayList<Attribute> {
        // A cast makes no copy, so the removals below change the product's own attributes list.
        var variationAttributes = requireProduct().attributes as ArrayList<Attribute>?
        if (!variationAttributes.isNullOrEmpty()) {
            // i advances only when an item is kept, because a removal shifts the next item into
            // slot i; e.g. for [v, n, v], n is removed at i=1 and the last v is then checked at
            // i=1.
            var i = 0
            while (i < variationAttributes!!.size) {
                if (!variationAttributes!![i].variation) {
                    variationAttributes.remove(variationAttributes[i])
                } else {
                    i++
                }
            }
        }
        // A null or fully emptied list is replaced by a new empty list, so the result is never
        // null.
        if (variationAttributes.isNullOrEmpty()) {
            variationAttributes = ArrayList()
        }
        return variationAttributes
    }

}
