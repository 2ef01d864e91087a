package app.ui

import app.viewmodel.ProductPagingViewModel
import app.utils.DebugLog

/**
 * Collects the view model's paging flow, logging each page before handing it to the adapter.
 * Must be called from a coroutine.
 */
suspend fun PostBlogListFragment.getData() {
    (viewModel as ProductPagingViewModel).pagingFlow.collect {
        // Every emitted page is handed to the adapter, in the order the flow emits them.
        DebugLog.log(PostBlogListFragment::class.java.name, "$it")
        mAdapter.c(it)
    }
}
