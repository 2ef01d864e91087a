/*
 * Exposes the repository and a LiveData slot for the product-category result. This class never
 * writes the slot, so whatever fetches through the repository must post to it.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.api.NetworkResult
import app.repository.ProductCategoryRepository
import com.peldeno.app220990.network.models.productCategory.ProductCategoryResponse

class ProductCategoryViewModel(val repository: ProductCategoryRepository) :
    ViewModel() {
    val productCategories = MutableLiveData<NetworkResult<List<ProductCategoryResponse>>>()

}
