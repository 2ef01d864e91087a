package app.repository

class ProfileAllCountriesContinuation(
    private val repository: ProfileRepository,
    private val endPoint: String,
) {

    /**
     * Calls headers() without params, unlike the other profile calls.
     */
    suspend operator fun invoke() = repository.apiInterface.getCountries(
        endPoint,
        repository.headers()
    )
}
