package app.ui

import app.viewmodel.BlogListViewModel
import app.utils.DebugLog
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the view model's paging flow, logging each page before handing it to the adapter.
 * Must be called from a coroutine.
 */
suspend fun BlogListFragment3.getData() {
    (viewModel as BlogListViewModel).getPosts().collectLatest {
        // Every emitted page is handed to the adapter, in the order the flow emits them.
        DebugLog.log(BlogListFragment3::class.java.name, "$it")
        mAdapter.submitData(it)
    }
}
