// Stand-in for Facebook's login service, which can't be had here: the answer FacebookActivity
// gives the app once the user granted the login request the SDK started. Nothing is verified;
// the user and token are the ones the caller names.
package signin

import android.content.Intent
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment

object FacebookLoginService {

    /** The result data for [started] (the intent the SDK started): an access token [token] of user [userId] with the permissions asked for. */
    fun loggedIn(started: Intent, userId: String, token: String): Intent {
        @Suppress("DEPRECATION")
        val request = started.getBundleExtra(LoginFragment.REQUEST_KEY)!!.getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
        val accessToken = AccessToken(token, request.applicationId, userId, request.permissions, null, null,
            AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
        // The SDK's key of the login result in the activity result data.
        return Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, accessToken))
    }
}
