package app.repository

import com.peldeno.app220990.network.models.userProfile.UserProfileData

/** The signed-in user's profile from the user-profile URL, with the user's token in the headers. */
class GetUserProfileContinuation(
    private val repository: AddressRepository,
    private val url: String,
    private val token: String
) : suspend () -> UserProfileData {

    override suspend fun invoke(): UserProfileData = repository.getUserProfile(url, token)
}
