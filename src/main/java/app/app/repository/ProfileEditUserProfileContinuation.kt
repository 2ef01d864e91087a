/*
 * Packages an updateUserProfile request as a no-argument suspend function. params feeds
 * headers(params), and bodyParams, whose values may be of any type, is sent as the third argument.
 */
package app.repository

import com.peldeno.app220990.network.models.userProfile.UserProfileData
import java.util.HashMap

class ProfileEditUserProfileContinuation(
    private val repository: ProfileRepository,
    private val endPoint: String,
    private val params: String,
    private val bodyParams: HashMap<String, Any>
    ) : suspend () -> UserProfileData {

    override suspend fun invoke(): UserProfileData = repository.apiInterface.updateUserProfile(
        endPoint,
        repository.headers(params),
        bodyParams
    )
}
