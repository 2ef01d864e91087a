/*
 * Loads all product categories for a language into productCategories.
 */
package app.viewmodel

suspend fun GetAllCategoriesCoroutine(
    viewModel: ProductCategoryViewModel,
    language: String?
) {
    viewModel.productCategories.value = viewModel.repository.getAllCategories(language)
}
