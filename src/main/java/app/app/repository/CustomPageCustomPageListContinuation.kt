/*
 * Packages a getCustomPages fetch as a no-argument suspend function bound to one
 * CustomPageRepository and endpoint.
 */
package app.repository

class CustomPageCustomPageListContinuation(
    private val repository: CustomPageRepository,
    private val endPoint: String
) : suspend () -> com.peldeno.app220990.network.models.customApi.pages.CustomPageList {

    /**
     * Headers are requested again on every call, not captured at construction.
     */
    override suspend fun invoke() = repository.apiInterface.getCustomPages(
        endPoint,
        repository.headers()
    )
}
