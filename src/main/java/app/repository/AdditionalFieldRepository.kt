package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

class AdditionalFieldRepository(private val apiInterface: ApiService) : BaseRepository() {

    suspend fun registerUser(
        url: String,
        params: HashMap<String, Any>
    ) = apiInterface.loginWithPayload(url, headers(), params)
}
