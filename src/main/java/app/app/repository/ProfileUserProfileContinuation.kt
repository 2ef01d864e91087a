package app.repository

class ProfileUserProfileContinuation(
    private val repository: ProfileRepository,
    private val endPoint: String,
    private val params: String
) {

    /**
     * Passes headers(params) with no body or query map.
     */
    suspend operator fun invoke() = repository.apiInterface.getUserProfile(
        endPoint,
        repository.headers(params)
    )
}
