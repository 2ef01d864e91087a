package app.repository

import base.BaseRepository
import app.network.api.ApiService

class ProductDetailsRepository(apiInterface: ApiService) : BaseRepository() {

    /**
     * Public so the call classes in this package can reach the service.
     */
    val api = apiInterface
}
