/*
 * Pages order history through OrderHistoryRequest sources, caching the flow in viewModelScope so
 * collectors share loaded pages.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.paging.OrderHistoryRequest
import app.repository.CustomSearchRepository

class OrderHistoryViewModel(private val repository: CustomSearchRepository) : ViewModel() {
    var orderId: String = ""
    var params = HashMap<String, Any>()

    /**
     * Each new source captures the orderId and params current at creation, so changes apply only
     * after invalidation.
     */
    val state = Pager(PagingConfig(pageSize = 20)) {
        OrderHistoryRequest(repository, orderId, params)
    }.flow.cachedIn(viewModelScope)
}
