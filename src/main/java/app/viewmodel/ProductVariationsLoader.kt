/*
 * Adds to ProductDetailsViewModel a coroutine that fetches a product's variations by id through
 * safeApiCall and posts them to variationsState.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.base.BaseRepository.Companion.safeApiCall
import app.repository.GetProductVariationsContinuation
import kotlinx.coroutines.launch

fun ProductDetailsViewModel.getProductVariations(productId: String) {
    viewModelScope.launch {
        repository.let {
            variationsState.value = safeApiCall(GetProductVariationsContinuation(it, productId))
        }
    }
}
