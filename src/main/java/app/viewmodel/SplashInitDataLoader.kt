/*
 * Gives AppConfigViewModel a coroutine that fetches init data for a value through safeApiCall and
 * stores the result in initDataState.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.base.BaseRepository.Companion.safeApiCall
import app.repository.SplashInitDataCall
import kotlinx.coroutines.launch

fun AppConfigViewModel.getInitData(value: String) {
    viewModelScope.launch {
        configRepository.let {
            initDataState.value = safeApiCall(SplashInitDataCall(it, value))
        }
    }
}
