/*
 * Suspends while collecting uiState and hands each paging data to the products view.
 */
package app.ui

import com.peldeno.app220990.databinding.ProductDetailBinding

suspend fun ProductDetailFragment.relatedProductsPaginationJob() {
    viewModel.uiState.collect { pagingData ->
        (binding as ProductDetailBinding).productsView.onFetchSuccess(pagingData)
    }
}
