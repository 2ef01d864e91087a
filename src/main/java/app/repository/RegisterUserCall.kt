/*
 * Registers a user as a suspending function, posting a payload built from the email and password.
 */
package app.repository

import com.peldeno.app220990.network.models.login.LoginData

internal class RegisterUserCall(
    private val repository: LoginRepository,
    private val path: String,
    private val email: String,
    private val password: String
) : suspend () -> LoginData {

    /**
     * loginWithPayload takes a HashMap<String, Any> body, unlike the String map that login takes.
     */
    override suspend fun invoke(): LoginData = repository.api.loginWithPayload(
        url = path,
        headers = repository.headers(),
        body = hashMapOf<String, Any>().apply {
            put("email", email)
            put("password", password)
            // Every field except email and password is an empty string, apart from register_type,
            // which is always "0".
            put("first_name", "")
            put("last_name", "")
            put("register_type", "0")
            put("social_access_token", "")
            put("social_id", "")
            put("phone", "")
        }
    )
}
