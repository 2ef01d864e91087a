package app.repository

internal class MenuDataCall(
    private val repository: MenuRepository,
    private val path: String,
    private val menuId: String
) : suspend () -> CustomMenuResponse {

    /**
     * menuId is passed as sValue alongside the path; nothing validates it here.
     */
    override suspend fun invoke(): CustomMenuResponse = repository.api.getCustomMenu(
        url = path,
        headers = repository.headers(),
        sValue = menuId
    )
}
