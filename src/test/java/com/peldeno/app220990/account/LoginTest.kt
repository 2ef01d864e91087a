/*
 * Signs a seeded customer in through email and password, first with a wrong password, then the
 * right one. After the app opens a new home window, the test checks the account screen and what
 * the app stored: the logged-in flag, the login data, the auth cookie and the profile.
 */
package com.peldeno.app220990.account

import android.content.Context
import app.network.api.PreferenceCache
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Signing in from the account screen with email and password. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginTest {
    /**
     * The seed gives the customer a username and 75 points besides the email.
     */
    private val app = AppDriver {
        addCustomer("""{"id": 31, "email": "lena@test.example", "username": "lena", "password": "lena-pass-1",
            "first_name": "Lena", "last_name": "Ortiz", "points": 75, "billing": {}, "shipping": {}}""")
    }

    @After
    fun stop() = app.stop()

    /** A wrong password is refused, the right one signs in. */
    @Test
    fun signsInWithEmailAndPasswordThenFetchesCookiesAndProfile() {
        var home = app.launchHome()
        app.openAccount(home)
        app.tapOnTop(home, "Login")
        app.typeOnTop(home, "Email", "lena@test.example")
        app.tapOnTop(home, "Continue")
        // The email has an account: the password is asked for (a new email is asked for a new one).
        app.typeOnTop(home, "Password", "wrong-pass")
        app.tapOnTop(home, "Continue")
        // Waits on ShadowToast directly; no earlier toast was shown in this test.
        app.runUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The username or password you entered is incorrect.", ShadowToast.getTextOfLatestToast())

        app.typeOnTop(home, "Password", "lena-pass-1")
        app.tapOnTop(home, "Continue")
        // Signing in starts a new home window, and the test carries on in it.
        home = app.openHome(app.waitForStart(home))
        app.openAccount(home)
        app.onTop(home, "Hi Lena Ortiz!")
        app.onTop(home, "lena@test.example")
        app.screenshot(home, "account-signed-in")

        // The preferences file the app keeps its login flag in.
        val prefs = home.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("isLoggedIn", false))
        // The stored user id is the seeded id 31.
        assertEquals(31, PreferenceCache.getLoginData(home)!!.user!!.user_id)
        // The cookie value starts with the username, "lena", followed by "|".
        assertTrue(PreferenceCache.getAuthCookies(home)!!.cookie_value!!.startsWith("lena|"))
        // The profile was fetched after login and cached.
        assertEquals("Ortiz", PreferenceCache.getUserProfileData(home)!!.last_name)
    }
}
