/*
 * Pages through PagesRequest sources built from the slug, filters and listener set on this view
 * model, caching the flow in viewModelScope; pagesResult carries a separate PagesData result.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.listener.PagesListener
import app.network.api.NetworkResult
import app.paging.PagesRequest
import app.repository.PageListRepository
import com.peldeno.app220990.network.models.pagesData.PagesData

class PagesViewModel(private val repository: PageListRepository) : ViewModel() {
    /**
     * Must be assigned before the paging flow is first collected, because the source factory reads
     * it and an unset lateinit throws.
     */
    lateinit var listener: PagesListener
    val pagesResult = MutableLiveData<NetworkResult<PagesData>>()

    var pageSlug = ""
    var filters = HashMap<String, Any>()

    val state = Pager(
        PagingConfig(pageSize = 20)
    ){
        // Called for every new paging generation with the current slug and filters, loading 20
        // items per page.
        PagesRequest(repository, pageSlug, filters, listener)
    }.flow.cachedIn(viewModelScope)
}
