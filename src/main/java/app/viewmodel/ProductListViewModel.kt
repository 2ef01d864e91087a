package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.listing.ListingCallback
import app.network.api.NetworkResult
import app.paging.ProductPagingSource
import app.repository.ProductListRepository
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.filterSort.FilterResponse

/**
 * Paging list whose source settings are read each time a new PagingSource is built.
 */
class ProductListViewModel(
    val productRepository: ProductListRepository
) : ViewModel() {

    /**
     * default data holder here...
     */
    var defaultData: DefaultData? = null

    /**
     * listing callback interface here...
     */
    lateinit var listener: ListingCallback

    /**
     * category id holder here...
     */
    var categoryId = ""

    /**
     * products sort key holder here...
     */
    var sortKey = ""

    /**
     * products endpoint without applied filters holder here...
     */
    var productBaseEndPoint = ""

    /**
     * products rating shown state holder here...
     */
    var enableRating = false

    /**
     * products filter query params holder here...
     */
    var queryParams = HashMap<String, Any>()


    /**
     * products filter applied state holder here...
     */
    var isFilterApplied = false

    /**
     * products listing paging flow here...
     */
    val filterFlow = Pager(
        PagingConfig(
            pageSize = 10,
            enablePlaceholders = false
        )
    ) {
        // Runs on first collection and on every refresh, reading current values. defaultData must
        // be non-null and listener initialised by then, or this throws. Changing sortKey or
        // filters takes effect only after a refresh.
        ProductPagingSource(
            productRepository,
            sortKey,
            queryParams,
            defaultData!!,
            listener,
            isFilterApplied
        )
    }.flow.cachedIn(viewModelScope)


    /**
     * products filter liveData here...
     */
    val filterListLive = MutableLiveData<NetworkResult<List<FilterResponse>>>()

}
