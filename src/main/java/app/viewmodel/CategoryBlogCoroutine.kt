/*
 * Loads blog categories for a domain and stores the wrapped result in blogCategories;
 * CategoryViewModel.fetchBlogCategories launches it.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.CategoryAllBlogCategoriesContinuation

suspend fun CategoryViewModel.getBlogCategories(domain : String) {

    val value = BaseRepository.safeApiCall(
        CategoryAllBlogCategoriesContinuation(
            repository,
            domain,
        )
    )
    blogCategories.value = value
}
