package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

/**
 * Declares no members of its own; all behaviour comes from BaseRepository.
 */
class ApiServiceRepository(
    private val apiInterface: ApiService
) : BaseRepository()
