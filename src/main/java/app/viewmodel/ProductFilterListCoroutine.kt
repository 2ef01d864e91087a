/*
 * Loads the filter list for filterKey via safeApiCall into ProductListViewModel.filterListLive;
 * perform must run on the main thread.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.FilterListCall

class ProductFilterListCoroutine(
    private val viewModel: ProductListViewModel,
    private val filterKey: String
) {

    suspend fun perform(){
        viewModel.filterListLive.value = BaseRepository.safeApiCall(
            FilterListCall(viewModel.productRepository, filterKey)
        )
    }
}
