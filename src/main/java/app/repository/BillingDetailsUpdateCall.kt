/*
 * Defers a user profile update: invoking the instance sends the details map as the body, with
 * headers obtained by passing the nullable userToken to headers().
 */
package app.repository

import com.peldeno.app220990.network.models.userProfile.UserProfileData

internal class BillingDetailsUpdateCall(
    private val repository: BillingRepository,
    private val path: String,
    private val userToken: String?,
    private val details: HashMap<String, Any>
) : suspend () -> UserProfileData {

    override suspend fun invoke(): UserProfileData = repository.api.updateUserProfile(
        url = path,
        headers = repository.headers(userToken),
        body = details
    )
}
