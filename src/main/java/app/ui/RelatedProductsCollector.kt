package app.ui

import app.models.PostItem
import kotlinx.coroutines.flow.FlowCollector

class RelatedProductsCollector(private val fragment: ProductDetailsFragment) :
    FlowCollector<PostItem> {
    override suspend fun emit(value: PostItem) {
        fragment.getDetailBinding().pagingAdapter.submitData(value)
    }
}
