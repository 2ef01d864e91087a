package app.repository

/**
 * Wraps one request as a reusable suspend function; each invoke fetches again.
 */
internal class CustomApiDataCall(
    private val repository: WebviewRepository,
    private val path: String
) : suspend () -> CustomApiData {

    override suspend fun invoke(): CustomApiData = repository.api.getCustomApiWebview(
        url = path,
        headers = repository.headers()
    )
}
