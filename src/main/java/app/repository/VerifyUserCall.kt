/*
 * Verifies a username as a suspending function: invoking it posts a body with a single "username"
 * entry to the captured path.
 */
package app.repository

import com.peldeno.app220990.network.models.login.VerifyUserData

internal class VerifyUserCall(
    private val repository: LoginRepository,
    private val path: String,
    private val username: String
) : suspend () -> VerifyUserData {

    override suspend fun invoke(): VerifyUserData = repository.api.verifyUser(
        url = path,
        headers = repository.headers(),
        body = hashMapOf<String, String>().apply {
            put("username", username)
        }
    )
}
