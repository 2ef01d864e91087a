/*
 * Exposes a cached paging flow whose CreateReviewRequest sources are built from the review text,
 * params map, title and listener held here, plus a LiveData for a network result.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.listener.ReviewListener
import app.network.api.NetworkResult
import app.paging.CreateReviewRequest
import app.repository.MyOrdersRepository

class CreateReviewViewModel(private val repository: MyOrdersRepository) : ViewModel() {

    lateinit var listener: ReviewListener

    var reviewText = ""
    val params = HashMap<String,Any>()
    var reviewTitle = ""

    /**
     * The factory reads these fields and listener each time a new source is needed, so set them,
     * and the lateinit listener, before collecting or refreshing.
     */
    val state = Pager(PagingConfig(pageSize = 20)){
        CreateReviewRequest(repository, reviewText, params, reviewTitle, listener)
    }.flow.cachedIn(viewModelScope)

    val result = MutableLiveData<NetworkResult<*>>()

}
