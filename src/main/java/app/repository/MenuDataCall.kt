/*
 * Defers a custom menu request: invoking the instance fetches a CustomMenu for the captured path
 * and menu id.
 */
package app.repository

internal class MenuDataCall(
    private val repository: ApiRepository,
    private val path: String,
    private val menuId: String
) : suspend () -> com.peldeno.app220990.network.models.customMenu.CustomMenu {

    /**
     * menuId is passed to the API as menuType, while path is passed through unchanged.
     */
    override suspend fun invoke(): com.peldeno.app220990.network.models.customMenu.CustomMenu = repository.api.getCustomMenu(
        url = path,
        headers = repository.headers(),
        menuType = menuId
    )
}
