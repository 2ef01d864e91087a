/*
 * Exposes apiInterface, through which the CustomPage continuation classes make their calls.
 */
package app.repository

import app.network.api.ApiService
import app.base.BaseRepository

class CustomPageRepository (
    val apiInterface: ApiService
) : BaseRepository()
