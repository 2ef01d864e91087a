/*
 * Gives AppConfigViewModel a coroutine that loads default data for a value through safeApiCall and
 * stores it in defaultDataCache.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.base.BaseRepository.Companion.safeApiCall
import app.repository.GetDefaultDataContinuation
import kotlinx.coroutines.launch

fun AppConfigViewModel.getDefaultDataV1(value: String) {
    viewModelScope.launch {
        configRepository.let {
            defaultDataCache.value = safeApiCall(GetDefaultDataContinuation(it, value))
        }
    }
}
