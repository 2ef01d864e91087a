/*
 * Provides an endlessly scrolling product list in pages of 20 items. ProductPagingSource builds
 * each page from the current query, params, defaultData and listener.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.paging.ProductPagingSource
import app.listing.ListingCallback
import app.repository.ProductListRepository
import com.appmysite.baselibrary.custompost.ProductItem
import com.peldeno.app220990.network.models.defaultData.DefaultData
import kotlinx.coroutines.flow.Flow

class ProductPagingViewModel(
    val repository: ProductListRepository
) : ViewModel() {

    var query: String = ""
    var params: HashMap<String, Any> = hashMapOf()
    var defaultData: DefaultData? = null
    lateinit var listener: ListingCallback

    /**
     * defaultData and listener must both be set before the flow is first collected. A null
     * defaultData throws NullPointerException, and an unset listener throws
     * UninitializedPropertyAccessException when a source is created.
     */
    val pagingFlow: Flow<PagingData<ProductItem>> =
        Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = {
                ProductPagingSource(repository, query, params, defaultData!!, listener, false)
            }
        )
            .flow
            .cachedIn(viewModelScope)
}
