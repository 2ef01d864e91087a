package app.ui

suspend fun ProductDetailsFragment.relatedProductsPagination() {
    getViewModel().uiState.collect(RelatedProductsCollector(this))
}
