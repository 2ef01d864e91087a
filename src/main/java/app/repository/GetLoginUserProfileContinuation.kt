/*
 * Wraps the login repository's profile request, with its path and token, as a suspend function
 * that takes no arguments.
 */
package app.repository

import com.peldeno.app220990.network.models.userProfile.UserProfileData

internal class GetLoginUserProfileContinuation(
    private val repository: LoginRepository,
    private val path: String,
    private val token: String
) : suspend () -> UserProfileData {

    override suspend fun invoke(): UserProfileData = repository.getUserProfile(path, token)
}
