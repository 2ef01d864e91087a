package app.ui

import androidx.paging.PagingData
import app.utils.DebugLog
import app.viewmodel.ProductPagingViewModel

public class BlogListCoroutine(private val fragment: BlogListFragment) {
    
    /**
     * Suspends while the paging flow is collected; every emission goes to the fragment's adapter.
     */
    public suspend operator fun invoke() {
        val pagingViewModel = this.fragment.viewModel as ProductPagingViewModel
        pagingViewModel.pagingFlow.collect(BlogListCollector(fragment))
    }
    
}

public class BlogListCollector(private val fragment: BlogListFragment):
        kotlinx.coroutines.flow.FlowCollector<Any?> {
    
    override suspend fun emit(value: Any?) {
        val post = value as PagingData<Any>
        DebugLog.log(BlogListFragment::class.java.getName(), value.toString())
        // submitData suspends until the next PagingData replaces this one.
        this.fragment.mAdapter.submitData(post)
        
    }
}
