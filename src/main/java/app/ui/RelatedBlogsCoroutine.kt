package app.ui

import app.databinding.ContentBinding
import androidx.paging.PagingData
import com.appmysite.baselibrary.custompost.ProductItem
import app.viewmodel.DetailsViewModel
import kotlinx.coroutines.flow.FlowCollector

class RelatedBlogsCoroutine(private val fragment: BlogDetailFragment) {
    /**
     * Suspends while collecting. Each emitted PostItem replaces the related blogs view's data.
     */
    suspend fun invokeSuspend() {
        (fragment.getViewModel() as DetailsViewModel).details.collect(RelatedBlogsCollector(fragment))
    }

    class RelatedBlogsCollector(private val fragment: BlogDetailFragment) :
        FlowCollector<PagingData<ProductItem>> {

        override suspend fun emit(p1: PagingData<ProductItem>) {
            (fragment.binding as ContentBinding).relatedBlogsView.submitData(p1)
        }

    }
}
