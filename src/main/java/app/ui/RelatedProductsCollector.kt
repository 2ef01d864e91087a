package app.ui

import androidx.paging.PagingData
import com.appmysite.baselibrary.custompost.ProductItem
import kotlinx.coroutines.flow.FlowCollector

class RelatedProductsCollector(private val fragment: ProductDetailsFragment) :
    FlowCollector<PagingData<ProductItem>> {
    override suspend fun emit(value: PagingData<ProductItem>) {
        fragment.getDetailBinding().pagingAdapter.submitData(value)
    }
}
