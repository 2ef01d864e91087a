/*
 * Handles a registration result. On success it decides whether registration is allowed: for
 * service 5 from the woocommerce_enable_myaccount_registration account setting, otherwise from
 * ams_users_can_register. If allowed, it saves the login data and proceeds; if not, it shows a
 * toast. On failure it toasts the server message, or a generic error, and hides the progress bar.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import com.peldeno.app220990.databinding.VerifyUserBinding
import app.network.api.NetworkResult
import app.utils.ToastUtils
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.login.LoginData

class RegisterResultObserver(private val fragment: LoginFragment) : Observer<NetworkResult<LoginData>?> {
    override fun onChanged(result: NetworkResult<LoginData>?) {
        result?.let {
            if (it is NetworkResult.Success) {
                // Service 5 needs that setting with value "yes": a value of "no" or missing
                // account_settings gives false.
                val registrationEnabled = if (fragment.defaultData.service == 5) {
                    fragment.defaultData.account_settings?.let { settings ->
                        settings.any { s -> s.id == "woocommerce_enable_myaccount_registration" && s.value == "yes" }
                    } ?: false
                } else {
                    fragment.defaultData.ams_users_can_register
                }

                if (registrationEnabled) LoginFragment.saveLoginAndProceed(fragment, it.value)
                else ToastUtils.makeToast(fragment.requireContext(), fragment.getString(R.string.valid_email)).show()
            } else if (it is NetworkResult.Failure) {
                ToastUtils.makeToast(fragment.requireContext(), it.errorBody?.message ?: fragment.getString(R.string.some_error_occured)).show()
                LoginFragment.defaultFlags
                (fragment.binding as VerifyUserBinding).progressBar.visibility = View.GONE
            }
        }
    }
}
