/*
 * Runs one billing-details update through BaseRepository.safeApiCall and puts the NetworkResult in
 * the view model's userProfileLive.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.BillingDetailsUpdateCall

class BillingUpdateCoroutine(
    private val viewModel: BillingViewModel,
    private val billingId: String,
    private val billingAddress: String,
    private val details: HashMap<String, Any>
) {
    suspend fun perform(){
        // Writes LiveData.value, so perform must be called on the main thread.
        viewModel.userProfileLive.value = BaseRepository.safeApiCall(
            BillingDetailsUpdateCall(viewModel.profileRepository, billingId, billingAddress, details)
        )
    }
}
