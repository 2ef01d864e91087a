package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.paging.ProductPagingSource
import app.repository.ProductRepository
import kotlinx.coroutines.flow.Flow

class ProductPagingViewModel(
    val repository: ProductRepository
) : ViewModel() {

    var query: String = ""
    var params: HashMap<String, Any> = hashMapOf()

    /**
     * Each new source reads query and params when it is built. Change them, then refresh to
     * reload. cachedIn keeps pages across configuration changes.
     */
    val pagingFlow: Flow<PagingData<Any>> =
        Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = {
                ProductPagingSource(repository, query, params)
            }
        )
            .flow
            .cachedIn(viewModelScope)
}
