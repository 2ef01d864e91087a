/*
 * Fetches the custom page list for a slug via BaseRepository.safeApiCall and posts the wrapped
 * result to pageListResult.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.repository.CustomPageCustomPageListContinuation
import kotlinx.coroutines.launch

fun CustomPageViewModel.getPageList(pageSlug: String) = viewModelScope.launch {
    pageListResult.value = app.base.BaseRepository.safeApiCall(CustomPageCustomPageListContinuation(repository, pageSlug))
}
