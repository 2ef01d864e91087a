/*
 * Holds LiveData results for page details, post details and a single post item. The top-level
 * coroutine functions in this package fill these, and it also exposes a paged flow of related
 * products. The paging source factory reads query, params and page each time the pager builds a
 * new source. So callers must set those fields before the first collection, and later changes only
 * take effect after a refresh.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.network.api.NetworkResult
import app.paging.RelatedPostPagingSource
import app.repository.PostsRepository
import com.appmysite.baselibrary.custompost.ProductItem
import com.peldeno.app220990.network.models.pageDetailResponse.PageDetailResponse
import com.peldeno.app220990.network.models.postDetailResponse.PostDetailResponse
import com.peldeno.app220990.network.models.postDetailResponse.PostDetailResponseItem
import kotlinx.coroutines.flow.Flow

class DetailsViewModel(val repository: PostsRepository) : ViewModel() {
    val pageDetails = MutableLiveData<NetworkResult<PageDetailResponse>>()
    val details: Flow<PagingData<ProductItem>>
    /**
     * This map is handed to each new RelatedPostPagingSource, so entries added here affect later
     * loads.
     */
    var params = HashMap<String, Any>()
    val postDetails = MutableLiveData<NetworkResult<PostDetailResponse>>()
    val postDetailItem = MutableLiveData<NetworkResult<PostDetailResponseItem>>()

    var query = ""
    var page = 0

    /**
     * cachedIn keeps already loaded pages across collectors until the view model is cleared.
     */
    init {

        // Flow used for endless scrolling

        details = Pager(config = PagingConfig(pageSize = 20),
            pagingSourceFactory = {
                RelatedPostPagingSource(repository, query, params, page)
            }).flow.cachedIn(viewModelScope)
    }
}
