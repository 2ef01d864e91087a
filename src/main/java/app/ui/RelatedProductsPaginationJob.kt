package app.ui

/**
 * Suspends while uiState keeps emitting; each value is passed to the adapter.
 */
suspend fun ProductDetailsFragment.relatedProductsPaginationJob() {
    viewModel.uiState.collect { pagingData ->
        relatedProductsHolder.adapter.submitData(pagingData)
    }
}
