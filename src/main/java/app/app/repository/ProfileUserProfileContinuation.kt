/*
 * Packages a getUserProfile request as a no-argument suspend function. params is used only to
 * build headers through headers(params).
 */
package app.repository

import com.peldeno.app220990.network.models.userProfile.UserProfileData

class ProfileUserProfileContinuation(
    private val repository: ProfileRepository,
    private val endPoint: String,
    private val params: String
) : suspend () -> UserProfileData {

    override suspend fun invoke(): UserProfileData = repository.apiInterface.getUserProfile(
        endPoint,
        repository.headers(params)
    )
}
