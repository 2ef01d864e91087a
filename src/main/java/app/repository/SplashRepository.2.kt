package app.repository

import base.BaseRepository
import app.network.api.ApiService

/**
 * Exposes api publicly so SplashInitDataCall can reach the service.
 */
class SplashRepository(val api: ApiService) : BaseRepository()
