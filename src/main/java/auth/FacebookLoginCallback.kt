package auth

import android.view.View
import app.ui.LoginFragment
import app.utils.DebugLog
import app.viewmodel.LoginViewModel
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.peldeno.app220990.databinding.VerifyUserBinding

/**
 * Receives the Facebook login result routed by the host's callback manager. A success goes on to
 * the store's login as the Google result does, with Facebook's login type, access token and user
 * id; a cancel or an error is only logged.
 */
class FacebookLoginCallback(private val fragment: LoginFragment) : FacebookCallback<LoginResult> {
    override fun onSuccess(result: LoginResult) {
        (fragment.binding as VerifyUserBinding).progressBar.visibility = View.VISIBLE
        (fragment.getViewModel() as LoginViewModel).performLogin(
            fragment.defaultData.api_version_info?.api_ams_wc_login?.apiUrl!!,
            hashMapOf("username" to "", "password" to "", "login_type" to "1",
                "social_access_token" to result.accessToken.token, "social_id" to result.accessToken.userId)
        )
    }

    override fun onCancel() {
        DebugLog.log(FacebookLoginCallback::class.java.name, "login cancelled")
    }

    override fun onError(error: FacebookException) {
        DebugLog.logError(FacebookLoginCallback::class.java.name, error.message)
    }
}
