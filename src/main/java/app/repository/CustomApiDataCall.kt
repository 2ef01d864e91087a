/*
 * Deferred fetch of custom webview data: invoking the instance requests the path using the webview
 * repository's API and headers.
 */
package app.repository

import com.peldeno.app220990.network.models.customApi.webview.CustomApiWebview

internal class CustomApiDataCall(
    private val repository: WebviewRepository,
    private val path: String
) : suspend () -> CustomApiWebview {

    override suspend fun invoke(): CustomApiWebview = repository.api.getCustomApiWebview(
        url = path,
        headers = repository.headers()
    )
}
