/*
 * Gives AppConfigViewModel a coroutine that fetches app settings for a value through safeApiCall
 * and stores the result in settingsDataState.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.base.BaseRepository.Companion.safeApiCall
import app.repository.GetAppSettingsContinuation
import kotlinx.coroutines.launch

fun AppConfigViewModel.getSettings(value: String) {
    viewModelScope.launch {
        configRepository.let {
            settingsDataState.value = safeApiCall(GetAppSettingsContinuation(it, value))
        }
    }
}
