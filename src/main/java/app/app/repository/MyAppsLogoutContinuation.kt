/*
 * Packages a logout request as a no-argument suspend function that sends MyAppsRepository's own
 * headers.
 */
package app.repository

import com.peldeno.app220990.network.models.adminLogout.EmptyClass

class MyAppsLogoutContinuation(
    private val repository: MyAppsRepository
) : suspend () -> EmptyClass {
    override suspend fun invoke(): EmptyClass = repository.api.logout(
        repository.buildHeaders()
    )
}
