/*
 * Fetches the custom menu for a URL and domain, then publishes the wrapped result to menuData.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.MenuDataCall

suspend fun MenuViewModel.getMenuData(url : String, domain: String) {

    val value = BaseRepository.safeApiCall(
        MenuDataCall(
            repository,
            url,
            domain
        )
    )
    menuData.value = value
}
