/*
 * Adds to ProductDetailsViewModel a coroutine that fetches products related to a product id
 * through safeApiCall and posts them to relatedState.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.base.BaseRepository.Companion.safeApiCall
import app.repository.RelatedProductsCall
import kotlinx.coroutines.launch

fun ProductDetailsViewModel.getRelatedProducts(productId: String) {
    viewModelScope.launch {
        repository.let {
            relatedState.value = safeApiCall(RelatedProductsCall(it, productId))
        }
    }
}
