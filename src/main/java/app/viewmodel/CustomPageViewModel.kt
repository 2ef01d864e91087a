/*
 * Holds two LiveData outputs, filled by this view model's extension functions: page list results
 * and blog category results, both wrapped as NetworkResult of CustomPageList.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.api.NetworkResult
import app.repository.CustomPageRepository
import com.peldeno.app220990.network.models.customApi.pages.CustomPageList

class CustomPageViewModel(val repository: CustomPageRepository) : ViewModel() {
    //Pages Data
    val pageListResult = MutableLiveData<NetworkResult<CustomPageList>>()

    //Posts data
    val blogCategoriesResult = MutableLiveData<NetworkResult<CustomPageList>>()

}
