package app.ui

import app.viewmodel.ReviewsViewModel

/**
 * Suspends while state keeps emitting; each value is sent to mAdapter.
 */
suspend fun ReviewsFragment.receiveApiData() {
    val vm  = requireViewModel()as ReviewsViewModel
    vm.state.collect { item ->
        app.utils.DebugLog.log(this.javaClass.name, item.toString())
        mAdapter.submitData(item)
    }
}
