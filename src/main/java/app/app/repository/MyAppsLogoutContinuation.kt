package app.repository

class MyAppsLogoutContinuation(
    private val repository: MyAppsRepository
) {
    /**
     * Sends only headers, and the bearer token is read from k2_2.x when called.
     */
    suspend operator fun invoke() = repository.api.logout(
        repository.buildHeaders()
    )
}
