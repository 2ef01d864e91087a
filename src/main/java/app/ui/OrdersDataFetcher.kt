package app.ui

import app.ui.paging.PostItem
import kotlinx.coroutines.flow.FlowCollector

class OrdersDataFetcher(private val fragment: MyOrdersFragment) {

    /**
     * Suspends while state is collected; every emitted item goes straight to the adapter.
     */
    suspend fun fetch() {
        fragment.viewModel.state.collect(AdapterSubmitCollector(fragment))
    }

    class AdapterSubmitCollector(
        private val fragment: MyOrdersFragment
    ) : FlowCollector<PostItem> {

        override suspend fun emit(value: PostItem) {
            fragment.mAdapter.submitItem(value)
        }
    }
}
