/*
 * Collects the pages view model's state flow and hands each emitted PagingData to the paging
 * adapter of the fragment's page list view; an emission that arrives while that adapter is null is
 * dropped.
 */
package app.ui

import androidx.paging.PagingData
import com.peldeno.app220990.databinding.PageListBinding
import app.utils.DebugLog
import app.viewmodel.PagesViewModel
import kotlinx.coroutines.flow.FlowCollector

public class GetAllPagesCoroutine(private val fragment: PageListFragment) {
    
    public suspend operator fun invoke() {
        val pagesViewModel = fragment.viewModel as PagesViewModel
        
        // Plain collect runs each emit to its end before it takes the next value.
        pagesViewModel.state.collect(PagesCollector(fragment))
    }
    
    public class PagesCollector(private val fragment: PageListFragment): FlowCollector<Any?> {
        
        override suspend fun emit(value: Any?) {
            // The element type is erased, so a value that is not PagingData fails here with
            // ClassCastException, while any PagingData passes.
            val postItems = value as PagingData<Any>
            val pageListView = (fragment.binding as PageListBinding).amsPageListView
            val currentList = pageListView.pagingAdapter
            if(currentList != null) {
                DebugLog.log("Base Library", "Inside Submit list")
                val adapter = pageListView.pagingAdapter
                adapter!!.submitData(postItems)
            }
        }
    }
    
}
