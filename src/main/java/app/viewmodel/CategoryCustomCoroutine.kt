/*
 * Loads the custom page list for a URL into pages; fetchCustomCategoryRoute launches it in
 * viewModelScope.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.CategoryCustomPageListContinuation

suspend fun CategoryViewModel.getCustomCategories(
    url : String
) {
    val value = BaseRepository.safeApiCall(
        CategoryCustomPageListContinuation(
            repository,
            url
        )
    )
    pages.value = value
}
