/*
 * Packages a changePassword request as a no-argument suspend function. params feeds
 * headers(params), while bodyParams, a string-to-string map, is passed as the request data.
 */
package app.repository

import com.peldeno.app220990.network.models.changePassword.ChangePasswordData
import java.util.HashMap

class ProfileChangePasswordContinuation(
    private val repository: ProfileRepository,
    private val endPoint: String,
    private val params: String,
    private val bodyParams: HashMap<String, String>
) : suspend () -> ChangePasswordData {

    override suspend fun invoke(): ChangePasswordData = repository.apiInterface.changePassword(
        endPoint,
        repository.headers(params),
        bodyParams
    )
}
