/*
 * Suspends while feeding every UI state emission to the related products view.
 */
package app.ui

suspend fun ProductDetailFragment.relatedProductsPagination() {
    getViewModel().uiState.collect(RelatedProductsCollector(this))
}
