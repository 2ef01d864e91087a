package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

/** The checkout-fields screen's repository: the store's billing, shipping and additional fields. */
class CheckoutFieldEditorPresenter(val api: ApiService) : BaseRepository() {

    suspend fun doGetCheckoutFieldsCall(url: String) = safeApiCall { api.getCheckoutFields(url, headers()) }
}
