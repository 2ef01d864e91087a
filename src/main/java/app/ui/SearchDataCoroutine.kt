/*
 * Builds a coroutine body that collects the view model's state flow and logs each emitted value.
 * It then casts each value to PagingData of posts and submits it to BlogListFragment2's adapter;
 * the body throws if the view model is not an OrderHistoryViewModel.
 */
package app.ui

import androidx.paging.PagingData
import app.viewmodel.OrderHistoryViewModel
import com.peldeno.app220990.network.models.postsData.PostsDataItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal object SearchDataCoroutine {

    fun getData(consumer: BlogListFragment2): suspend CoroutineScope.() -> Unit = {
        (consumer.getViewModel() as OrderHistoryViewModel).state.collect(SearchCollector(consumer))
    }

    class SearchCollector(private val consumer: BlogListFragment2) :
        FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {

            app.utils.DebugLog.log(BlogListFragment2::class.java.name, value.toString())
            consumer.adapter.submitData(value as PagingData<PostsDataItem>)

        }
    }
}
