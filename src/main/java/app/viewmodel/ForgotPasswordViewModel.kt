/*
 * Pairs ApiBackedRepository with a LiveData through which the forgot-password reply, as a
 * NetworkResult, reaches observers; the class itself sends no request.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.api.NetworkResult
import app.repository.ApiBackedRepository
import com.peldeno.app220990.network.models.forgotPassword.ForgotPasswordData

class ForgotPasswordViewModel(val repository: ApiBackedRepository) : ViewModel() {
    val forgotPasswordState = MutableLiveData<NetworkResult<ForgotPasswordData>>()
}
