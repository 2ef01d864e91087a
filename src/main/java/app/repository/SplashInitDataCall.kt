package app.repository

/**
 * Usable as a plain suspend function; nothing is cached between invocations.
 */
internal class SplashInitDataCall(
    private val repository: SplashRepository,
    private val path: String
) : suspend () -> InitialDataResponse {

    override suspend fun invoke(): InitialDataResponse = repository.api.getInitData(
        url = path,
        headers = repository.headers()
    )
}
