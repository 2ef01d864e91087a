/*
 * Exposes apiInterface, through which the Category continuation classes make their calls.
 */
package app.repository

import app.network.api.ApiService
import app.base.BaseRepository

class CategoryRepository(
    val apiInterface: ApiService
) : BaseRepository()
