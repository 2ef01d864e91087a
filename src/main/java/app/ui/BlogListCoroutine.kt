/*
 * Collects the view model's filteredPosts flow and, through BlogListCollector, logs each
 * PagingData and submits it to the fragment's adapter.
 */
package app.ui

import androidx.paging.PagingData
import app.utils.DebugLog
import app.viewmodel.BlogListViewModel
import com.peldeno.app220990.network.models.postsData.PostsDataItem
import kotlinx.coroutines.flow.collectLatest

public class BlogListCoroutine(private val fragment: BlogListFragment) {
    
    public suspend operator fun invoke() {
        val pagingViewModel = this.fragment.viewModel as BlogListViewModel
        val collector = BlogListCollector(fragment)
        // collectLatest cancels a still-suspended submitData when a newer PagingData arrives, so
        // the adapter moves on to the latest value.
        pagingViewModel.filteredPosts.collectLatest { collector.emit(it) }
    }
    
}

public class BlogListCollector(private val fragment: BlogListFragment):
        kotlinx.coroutines.flow.FlowCollector<Any?> {
    
    override suspend fun emit(value: Any?) {
        val post = value as PagingData<PostsDataItem>
        DebugLog.log(BlogListFragment::class.java.getName(), value.toString())
        this.fragment.adapter.submitData(post)
        
    }
}
