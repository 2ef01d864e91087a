/*
 * Handles a login result for the login fragment. On success it stores the login data on the
 * fragment, sets isLoggedIn in shared preferences, saves the login data as JSON through
 * PreferenceCache and then asks the fragment for auth cookies. On failure it shows a toast with
 * the server's message, or a generic error, and hides the progress bar. Null results are ignored.
 */
package app.ui

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import com.peldeno.app220990.databinding.VerifyUserBinding
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.utils.ToastUtils
import com.google.gson.Gson
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.login.LoginData

class LoginResultObserver(private val fragment: LoginFragment) : Observer<NetworkResult<LoginData>?> {
    override fun onChanged(result: NetworkResult<LoginData>?) {
        result?.let { loginResult ->
            if (loginResult is NetworkResult.Success) {
                fragment.loginData = loginResult.value
                val editor = fragment.requireContext()
                    .getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    ).edit()
                // apply writes asynchronously, so the flag is in memory at once but may reach disk
                // later.
                editor.putBoolean("isLoggedIn", true)
                editor.apply()
                // Creates and registers the PreferenceCache singleton only if none exists yet,
                // before it is used to save.
                PreferenceCache.instance ?: PreferenceCache().apply {
                    PreferenceCache.instance = this
                }
                // This serializes the fragment's loginData, so it must come after the assignment
                // above.
                PreferenceCache.saveLoginData(fragment.requireContext(), Gson().toJson(fragment.loginData))
                // The cookie request starts only after the login data has been saved.
                fragment.requestAuthCookies()
            } else if (loginResult is NetworkResult.Failure) {
                val toast = ToastUtils.makeToast(
                    fragment.requireContext(),
                    loginResult.errorBody?.message ?: fragment.getString(R.string.some_error_occured)
                )
                toast.show()
                LoginFragment.defaultFlags
                (fragment.binding as VerifyUserBinding).progressBar.visibility = View.GONE
            }
        }
    }
}
