/*
 * Exposes apiInterface, through which the Profile continuation classes make their calls.
 */
package app.repository

import app.network.api.ApiService
import app.base.BaseRepository

class ProfileRepository(
    val apiInterface: ApiService
) : BaseRepository()
