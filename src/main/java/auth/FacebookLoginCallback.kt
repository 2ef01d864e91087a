package auth

import app.utils.DebugLog
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult

/**
 * Receives the Facebook login result routed by the host's callback manager. It holds no screen, so
 * the outcome is only logged.
 */
class FacebookLoginCallback : FacebookCallback<LoginResult> {
    override fun onSuccess(result: LoginResult) {
        DebugLog.log(FacebookLoginCallback::class.java.name, "login success: " + result.accessToken.userId)
    }

    override fun onCancel() {
        DebugLog.log(FacebookLoginCallback::class.java.name, "login cancelled")
    }

    override fun onError(error: FacebookException) {
        DebugLog.logError(FacebookLoginCallback::class.java.name, error.message)
    }
}
