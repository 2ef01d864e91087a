/*
 * Exposes category data as LiveData and starts each load in viewModelScope. That scope runs on the
 * main thread, so the LiveData assignments are allowed, and it cancels pending loads when the view
 * model is cleared.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.api.NetworkResult
import app.repository.CategoryRepository
import com.peldeno.app220990.network.models.blogCategories.BlogCategories
import com.peldeno.app220990.network.models.customApi.pages.CustomPageList
import kotlinx.coroutines.launch

class CategoryViewModel (
    val repository: CategoryRepository
    ) : ViewModel() {

        val pages: MutableLiveData<NetworkResult<CustomPageList>> = MutableLiveData()
        val blogCategories: MutableLiveData<NetworkResult<BlogCategories>> = MutableLiveData()

        /**
         * Returns the Job, so a caller can cancel it. Repeated calls run concurrently, and
         * whichever finishes last sets blogCategories.
         */
        fun fetchBlogCategories(url: String) = viewModelScope.launch { getBlogCategories(url) }

        fun fetchCustomCategoryRoute(url: String) = viewModelScope.launch { getCustomCategories(url) }
}
