/*
 * Runs the same default-data request as getDefaultDataV1 but posts the result to defaultDataState
 * rather than defaultDataCache.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.base.BaseRepository.Companion.safeApiCall
import app.repository.GetDefaultDataContinuation
import kotlinx.coroutines.launch

fun AppConfigViewModel.getDefaultDataV2(value: String) {
    viewModelScope.launch {
        configRepository.let {
            defaultDataState.value = safeApiCall(GetDefaultDataContinuation(it, value))
        }
    }
}
