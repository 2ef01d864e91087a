/*
 * Wraps the init data request as a suspending function that fetches InitData from the captured
 * path with the splash repository's headers.
 */
package app.repository

import com.peldeno.app220990.network.models.initData.InitData

internal class SplashInitDataCall(
    private val repository: SplashRepository,
    private val path: String
) : suspend () -> InitData {

    override suspend fun invoke(): InitData = repository.api.getInitData(
        url = path,
        headers = repository.headers()
    )
}
