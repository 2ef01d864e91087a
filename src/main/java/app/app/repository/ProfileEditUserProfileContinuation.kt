package app.repository

import java.util.HashMap

class ProfileEditUserProfileContinuation(
    private val repository: ProfileRepository,
    private val endPoint: String,
    private val params: String,
    private val bodyParams: HashMap<String, Any?>
    ){

    /**
     * Uses the same header rule as changePassword, and body values may be of any type or null.
     */
    suspend operator fun invoke() = repository.apiInterface.updateUserProfile(
        endPoint,
        repository.headers(params),
        bodyParams
    )
}
