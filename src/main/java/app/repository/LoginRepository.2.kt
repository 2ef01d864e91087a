package app.repository

import base.BaseRepository
import app.network.api.ApiService

/**
 * Internal, so any class that exposes it in a public signature must be internal too.
 */
internal class LoginRepository(apiInterface: ApiService) : BaseRepository() {

    val api = apiInterface
}
