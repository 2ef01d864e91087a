/*
 * Feeds the orders screen's paged data into its adapter: fetch collects the view model's state
 * flow and passes each emitted PagingData to mAdapter.submitData through the nested collector.
 */
package app.ui

import androidx.paging.PagingData
import com.peldeno.app220990.network.models.order.CreateOrderResponse
import kotlinx.coroutines.flow.FlowCollector

class OrdersDataFetcher(private val fragment: MyOrdersFragment) {

    suspend fun fetch() {
        // collect suspends, so fetch returns only when the flow completes or the calling coroutine
        // is cancelled.
        fragment.viewModel.state.collect(AdapterSubmitCollector(fragment))
    }

    class AdapterSubmitCollector(
        private val fragment: MyOrdersFragment
    ) : FlowCollector<PagingData<CreateOrderResponse>> {

        override suspend fun emit(value: PagingData<CreateOrderResponse>) {
            fragment.mAdapter.submitData(value)
        }
    }
}
