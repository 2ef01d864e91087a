package app.repository

import com.peldeno.app220990.network.models.defaultData.DefaultData

/**
 * The default-data request as a plain suspend function, for safeApiCall.
 */
class GetDefaultDataContinuation(
    private val repository: SplashRepository,
    private val url: String
) : suspend () -> DefaultData {

    override suspend fun invoke(): DefaultData = repository.getDefaultData(url)
}
