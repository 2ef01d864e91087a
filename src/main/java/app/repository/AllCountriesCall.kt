package app.repository

/**
 * Wraps the country lookup as a suspend function; each invoke repeats the request.
 */
internal class AllCountriesCall(
    private val repository: CartRepository,
    private val path: String
) : suspend () -> CountryResponse {

    override suspend fun invoke(): CountryResponse = repository.api.getCountries(
        url = path,
        headers = repository.headers()
    )
}
