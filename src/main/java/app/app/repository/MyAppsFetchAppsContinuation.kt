/*
 * Packages a createUserApp request as a no-argument suspend function that returns the Retrofit
 * Response as it is, so callers can inspect the status code.
 */
package app.repository

import com.peldeno.app220990.network.response.AllAppsResponse
import retrofit2.Response
import java.util.HashMap

class MyAppsFetchAppsContinuation(
    private val repository: MyAppsRepository,
    private val body: HashMap<String, Any>,
) : suspend () -> Response<AllAppsResponse> {

    /**
     * Headers come from MyAppsRepository.buildHeaders, and the body map is passed through as
     * given.
     */
    override suspend fun invoke(): Response<AllAppsResponse> = repository.api.createUserApp(
        repository.buildHeaders(),
        body
    )
}
