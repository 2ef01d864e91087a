// Stand-in for Google's sign-in service, which can't be had here: the answer its sign-in screen
// gives the app (the activity result of GoogleSignInClient.signInIntent) once a Google account
// signed in. Nothing is verified; the account is the one the caller names.
package signin

import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import org.json.JSONArray
import org.json.JSONObject

object GoogleSignInService {

    /** The result data for the account [email] with Google's account [id] and its ID token [idToken]. */
    fun signedIn(email: String, id: String, idToken: String): Intent {
        // The account in the JSON form the library keeps signed-in accounts in.
        val account = GoogleSignInAccount.zab(JSONObject()
            .put("id", id).put("tokenId", idToken).put("email", email).put("obfuscatedIdentifier", id)
            .put("expirationTime", (System.currentTimeMillis() / 1000 + 3600).toString())
            .put("grantedScopes", JSONArray().put("email").put("profile")).toString())
        return Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
    }
}
