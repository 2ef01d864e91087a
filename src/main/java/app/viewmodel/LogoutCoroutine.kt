/*
 * Sends the logout request and posts its wrapped result to logoutResult on MyAppsViewModel.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.MyAppsLogoutContinuation

suspend fun MyAppsViewModel.performLogout() {
    val value = BaseRepository.safeApiCall(MyAppsLogoutContinuation(repository))
    logoutResult.value = value
}
