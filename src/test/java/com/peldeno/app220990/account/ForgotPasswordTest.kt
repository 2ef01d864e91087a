/*
 * Two tests open the forgot-password screen from the login screen as a guest, through a shared
 * helper. One checks the form's refusals and the success toast. The other sends a request, drops
 * the fragment's view by capping its lifecycle at CREATED, waits for the view model's state, then
 * lets the view come back and expects the toast to show then.
 */
package com.peldeno.app220990.account

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.ui.ForgotPasswordFragment
import com.peldeno.app220990.testing.AppDriver
import com.peldeno.app220990.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The login screen's forgot-password link. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ForgotPasswordTest {
    private val app = AppDriver {
        addCustomer("""{"id": 32, "email": "olga@test.example", "password": "olga-pass-1", "first_name": "Olga",
            "last_name": "Berg", "points": 0, "billing": {}, "shipping": {}}""")
    }

    @After
    fun stop() = app.stop()

    /** Launches the app and opens the forgot-password screen from the account's login. */
    private fun openForgotPassword(): HomeActivity = app.launchHome().also { home ->
        app.openAccount(home)
        // No one is signed in, so the account screen offers the login.
        app.tapOnTop(home, "Login")
        app.tapOnTop(home, "Forgot password?")
    }

    /** An empty or unknown email is refused; a known one gets the link. */
    @Test
    fun sendsTheResetLinkToAKnownEmail() {
        val home = openForgotPassword()
        // Waits for the intro text, so the screen is up before anything is tapped.
        app.onTop(home, "Enter the email of your account and we will send you a link to reset your password.")

        app.tapOnTop(home, "Continue")
        // An empty email is stopped on the field.
        assertEquals(listOf("Please enter your email"), app.errorsOnTop(home))
        app.typeOnTop(home, "Email", "nobody@test.example")
        // An unknown email gets past the form, and the store's refusal shows as a toast.
        assertEquals("There is no account with that username or email address.", app.toastAfter { app.tapOnTop(home, "Continue") })

        app.typeOnTop(home, "Email", "olga@test.example")
        // The toast names the email the link went to.
        assertEquals("A password reset link has been sent to olga@test.example.", app.toastAfter { app.tapOnTop(home, "Continue") })
        app.screenshot(home, "account-forgot-password")
    }

    /** A link asked for just before the screen's view goes is confirmed when the view comes again. */
    @Test
    fun aReattachedScreenGetsTheOutcome() {
        val home = openForgotPassword()
        // The fragment itself, so its lifecycle and viewModel can be reached.
        val screen = app.topScreen<ForgotPasswordFragment>(home)
        app.typeOnTop(home, "Email", "olga@test.example")
        // Finds the "Continue" label, then climbs to its nearest clickable parent, since the label
        // may not take clicks itself.
        var button: View = app.find(app.top(home)) { it is TextView && it.text.toString() == "Continue" }!!
        while (!button.isClickable) button = button.parent as View
        button.performClick()
        // CREATED tears down the fragment's view but keeps the fragment and its viewModel;
        // commitNow applies it at once.
        home.supportFragmentManager.beginTransaction().setMaxLifecycle(screen, Lifecycle.State.CREATED).commitNow()
        // The answer lands in forgotPasswordState while no view observes it.
        app.runUntil { screen.viewModel.forgotPasswordState.value != null }

        assertEquals("A password reset link has been sent to olga@test.example.", app.toastAfter {
            // Back to RESUMED the view is recreated, and the state it finds is shown as the toast.
            home.supportFragmentManager.beginTransaction().setMaxLifecycle(screen, Lifecycle.State.RESUMED).commitNow()
        })
    }
}
