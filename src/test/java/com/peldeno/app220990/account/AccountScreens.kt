package com.peldeno.app220990.account

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.peldeno.app220990.testing.AppDriver
import com.peldeno.app220990.ui.activities.HomeActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** Opens the account screen with the bottom bar's Account tab. */
fun AppDriver.openAccount(home: HomeActivity) = tap(home, home.mBinding.bottomMenu, "Account")

/** The view of the top screen that shows [text], once it shows. */
fun AppDriver.onTop(home: HomeActivity, text: String): TextView {
    var found: TextView? = null
    runUntil { find(top(home)) { it is TextView && it.text.toString() == text }?.also { found = it as TextView } != null }
    return found ?: throw AssertionError("\"$text\" not shown on top; shown: ${texts(home)}")
}

/** Signs in from the account screen with email and password; the home window the app opens after it. */
fun AppDriver.signIn(home: HomeActivity, email: String, password: String): HomeActivity {
    openAccount(home)
    tapOnTop(home, "Login")
    typeOnTop(home, "Email", email)
    tapOnTop(home, "Continue")
    typeOnTop(home, "Password", password)
    tapOnTop(home, "Continue")
    return openHome(waitForStart(home))
}

/** The screen [home] started for a result (a sign-in service's), taken off the started screens. */
fun startedForResult(home: HomeActivity): ShadowActivity.IntentForResult {
    val started = shadowOf(home).nextStartedActivityForResult
    shadowOf(home).nextStartedActivity
    return started
}

/** The texts the top screen shows. */
fun AppDriver.shownOnTop(home: HomeActivity): List<String> {
    idle(home)
    return topTexts(home)
}

/** The errors the top screen's fields show (on a field or on its TextInputLayout). */
fun AppDriver.errorsOnTop(home: HomeActivity): List<String> {
    idle(home)
    return mutableListOf<String>().also { out ->
        find(top(home)) {
            ((it as? TextInputLayout)?.error ?: (it as? EditText)?.error)?.let { error -> out.add(error.toString()) }
            false
        }
    }
}

/** The toast the app shows after [action], once it shows. */
fun AppDriver.toastAfter(action: () -> Unit): String {
    ShadowToast.reset()
    action()
    runUntil { ShadowToast.getTextOfLatestToast() != null }
    return ShadowToast.getTextOfLatestToast() ?: throw AssertionError("no toast shown")
}

/** The store's answer to a login with [email] and [password], as a status code (asked as the app does). */
fun AppDriver.loginStatus(email: String, password: String): Int {
    val connection = URL("${server.baseUrl}/login").openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", "application/json")
    connection.outputStream.use { it.write("""{"username":"$email","password":"$password","login_type":"0"}""".toByteArray()) }
    return connection.responseCode.also { connection.disconnect() }
}

/** A customer of the store's seed, as store.json lists them. */
fun JsonObject.addCustomer(json: String) = getAsJsonArray("customers").add(JsonParser.parseString(json))
