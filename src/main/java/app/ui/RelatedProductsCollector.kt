/*
 * Passes each emitted page of related products to the product detail screen's products view.
 */
package app.ui

import androidx.paging.PagingData
import com.appmysite.baselibrary.custompost.ProductItem
import com.peldeno.app220990.databinding.ProductDetailBinding
import kotlinx.coroutines.flow.FlowCollector

class RelatedProductsCollector(private val fragment: ProductDetailFragment) :
    FlowCollector<PagingData<ProductItem>> {
    /**
     * The binding is cast on every emission, and a different binding type throws.
     */
    override suspend fun emit(value: PagingData<ProductItem>) {
        (fragment.binding as ProductDetailBinding).productsView.onFetchSuccess(value)
    }
}
