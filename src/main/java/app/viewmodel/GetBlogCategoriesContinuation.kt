/*
 * Fetches blog categories for a page slug via BaseRepository.safeApiCall and posts the wrapped
 * result to blogCategoriesResult.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.repository.CustomPageAllBlogCategoriesContinuation
import kotlinx.coroutines.launch

fun CustomPageViewModel.getBlogCategories(pageSlug: String) = viewModelScope.launch{
    blogCategoriesResult.value = app.base.BaseRepository.safeApiCall(CustomPageAllBlogCategoriesContinuation(repository, pageSlug))
}
