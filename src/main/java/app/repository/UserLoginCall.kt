/*
 * Performs a login as a suspending function, posting the caller's credentials map as the body to
 * the captured path.
 */
package app.repository

import com.peldeno.app220990.network.models.login.LoginData

internal class UserLoginCall(
    private val repository: LoginRepository,
    private val path: String,
    private val credentials: HashMap<String, String>
) : suspend () -> LoginData {

    override suspend fun invoke(): LoginData = repository.api.login(
        url = path,
        headers = repository.headers(),
        body = credentials
    )
}
