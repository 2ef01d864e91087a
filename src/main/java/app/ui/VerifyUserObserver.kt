/*
 * Updates the login screen after a user-verification request. Any non-null result hides the
 * progress bar. A success shows the user-not-found message when user_login is null or empty and
 * hides it otherwise. Failures change nothing further.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import app.network.api.NetworkResult
import com.peldeno.app220990.databinding.VerifyUserBinding
import com.peldeno.app220990.network.models.login.VerifyUserData

class VerifyUserObserver(val fragment: LoginFragment) :
    Observer<NetworkResult<VerifyUserData>?> {
    override fun onChanged(t: NetworkResult<VerifyUserData>?) {
        t?.let {
            (fragment.binding as VerifyUserBinding).progressBar.visibility = View.GONE

            when (t) {
                is NetworkResult.Success ->{
                    if (t.value.user_login.isNullOrEmpty()) {
                        (fragment.binding as VerifyUserBinding).loginView.showUserNotFound(true)
                    } else {
                        (fragment.binding as VerifyUserBinding).loginView.showUserNotFound(false)
                    }
                }

                else -> {}
            }
        }
    }
}
