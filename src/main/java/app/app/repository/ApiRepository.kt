/*
 * Keeps an ApiService reference on top of BaseRepository and declares nothing else.
 */
package app.repository

import app.network.api.ApiService
import base.BaseRepository

class ApiRepository(
    val api: ApiService
) : BaseRepository(){


}
