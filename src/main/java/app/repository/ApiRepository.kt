/*
 * Holds the ApiService for callers and adds no request methods of its own.
 */
package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

class ApiRepository(val api: ApiService):BaseRepository()
