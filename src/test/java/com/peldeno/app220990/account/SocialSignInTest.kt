/*
 * Turns on both social logins in the seed's general settings and seeds a customer linked to a
 * Facebook id. Each test taps a provider's button, takes the intent the app started for a result
 * and feeds back a success built by the sign-in service's helper. The app then logs in with that
 * answer and opens a new home window, on which the greeting and the cached login or profile are
 * checked.
 */
package com.peldeno.app220990.account

import android.app.Activity
import app.network.api.PreferenceCache
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import signin.FacebookLoginService
import signin.GoogleSignInService

/** Google and Facebook sign-in from the login screen; the services' answers are played here. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SocialSignInTest {
    private val app = AppDriver {
        // The settings take 1 as on; with them the login screen shows both buttons.
        getAsJsonObject("theme").getAsJsonObject("app_settings").getAsJsonObject("general_settings").apply {
            addProperty("social_login_google_allowed_bool", 1)
            addProperty("social_login_fb_allowed_bool", 1)
        }
        // social_ids links the customer to the Facebook id the result below carries.
        addCustomer("""{"id": 41, "email": "mila@test.example", "password": "mila-pass-1", "first_name": "Mila",
            "last_name": "Brandt", "points": 0, "social_ids": ["fb-2024"], "billing": {}, "shipping": {}}""")
    }

    @After
    fun stop() = app.stop()

    @Test
    fun googleSignInLogsInWithTheAccountsEmail() {
        var home = app.launchHome()
        app.openAccount(home)
        app.tapOnTop(home, "Login")
        app.tapOnTop(home, "Google")
        // Takes the intent started for a result and also drops it from the plain started-activity
        // queue.
        val started = startedForResult(home)
        // Google's sign-in (here, with no Play services on the device, the library's stand-in intent for it).
        assertTrue(started.intent.action, started.intent.action!!.startsWith("com.google.android.gms.auth."))
        // The Google result carries the customer's email, so the login finds the seeded customer.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK,
            GoogleSignInService.signedIn("mila@test.example", "g-4711", "google-id-token"))

        home = app.openHome(app.waitForStart(home))
        app.openAccount(home)
        app.onTop(home, "Hi Mila Brandt!")
        // The login resolved to the seeded customer 41.
        assertEquals(41, PreferenceCache.getLoginData(home)!!.user!!.user_id)
    }

    @Test
    fun facebookLoginLogsInTheLinkedCustomer() {
        var home = app.launchHome()
        app.openAccount(home)
        app.tapOnTop(home, "Login")
        app.tapOnTop(home, "Facebook")
        val started = startedForResult(home)
        // The Facebook button starts Facebook's own activity.
        assertEquals("com.facebook.FacebookActivity", started.intent.component!!.className)
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK,
            FacebookLoginService.loggedIn(started.intent, "fb-2024", "facebook-access-token"))

        home = app.openHome(app.waitForStart(home))
        app.openAccount(home)
        app.onTop(home, "Hi Mila Brandt!")
        // The profile carries the email even though the Facebook answer held only an id and a
        // token.
        assertEquals("mila@test.example", PreferenceCache.getUserProfileData(home)!!.email)
    }
}
