/*
 * Collects the details flow from the blog post's DetailsViewModel and hands each emitted page of
 * related posts to relatedBlogsView. invokeSuspend suspends for as long as that flow keeps
 * emitting.
 */
package app.ui

import com.peldeno.app220990.databinding.ContentBinding
import androidx.paging.PagingData
import com.appmysite.baselibrary.custompost.ProductItem
import app.viewmodel.DetailsViewModel
import kotlinx.coroutines.flow.FlowCollector

class RelatedBlogsCoroutine(private val fragment: BlogPostDetailFragment) {
    suspend fun invokeSuspend() {
        (fragment.getViewModel() as DetailsViewModel).details.collect(RelatedBlogsCollector(fragment))
    }

    class RelatedBlogsCollector(private val fragment: BlogPostDetailFragment) :
        FlowCollector<PagingData<ProductItem>> {

        /**
         * Runs once per PagingData emission, and each call replaces what the view was given
         * before.
         */
        override suspend fun emit(p1: PagingData<ProductItem>) {
            (fragment.binding as ContentBinding).relatedBlogsView.onFetchSuccess(p1)
        }

    }
}
