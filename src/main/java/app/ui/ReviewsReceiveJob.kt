/*
 * Suspends while collecting the reviews state, logging each item and submitting it to the adapter.
 */
package app.ui

import app.viewmodel.ReviewsViewModel

suspend fun ProductReviewsFragment.receiveApiData() {
    val vm  = getViewModel()as ReviewsViewModel
    vm.state.collect { item ->
        app.utils.DebugLog.log(this.javaClass.name, item.toString())
        mAdapter.submitData(item)
    }
}
