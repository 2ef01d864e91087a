/*
 * Checks the account screen twice, for a guest and then for a signed-in customer, by the texts it
 * shows. A second test signs in, logs out through the confirmation dialog and checks that the
 * screen, the login flag and the cached login and profile all return to the guest state.
 */
package com.peldeno.app220990.account

import android.content.Context
import android.content.DialogInterface
import android.view.View
import app.network.api.PreferenceCache
import com.peldeno.app220990.R
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

/** The account screen for a guest and for a signed-in customer, and logging out from it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest {
    /**
     * Seeds a customer with 180 points for the points line below.
     */
    private val app = AppDriver {
        addCustomer("""{"id": 33, "email": "ines@test.example", "password": "ines-pass-1", "first_name": "Ines",
            "last_name": "Vidal", "points": 180, "billing": {}, "shipping": {}}""")
    }

    @After
    fun stop() = app.stop()

    /** A guest is offered the login; a customer sees their name, email, points and account rows. */
    @Test
    fun showsTheGuestThenTheSignedInCustomer() {
        var home = app.launchHome()
        app.openAccount(home)
        val guest = app.shownOnTop(home)
        // A guest sees the login and settings rows.
        assertTrue(guest.toString(), guest.containsAll(listOf("Hi Guest", "Login", "Settings")))
        // None of the signed-in rows are shown to a guest.
        assertFalse(guest.toString(), guest.any { it in listOf("Logout", "Addresses", "Change password", "Rewards") })

        home = app.signIn(home, "ines@test.example", "ines-pass-1")
        app.openAccount(home)
        // Waits for the points line, so the snapshot taken next includes it.
        app.onTop(home, "180 pts")
        val customer = app.shownOnTop(home)
        assertTrue(customer.toString(), customer.containsAll(listOf("Hi Ines Vidal!", "ines@test.example", "My profile",
            "My orders", "Addresses", "Rewards", "Change password", "Settings", "Logout")))
        // A signed-in customer is no longer offered the login.
        assertFalse(customer.toString(), "Login" in customer)
        app.screenshot(home, "account-profile")
    }

    /** Logging out, once confirmed, forgets the session and shows the guest again. */
    @Test
    fun logoutForgetsTheSession() {
        var home = app.launchHome()
        home = app.signIn(home, "ines@test.example", "ines-pass-1")
        app.openAccount(home)
        app.tapOnTop(home, "Logout")
        // The latest alert dialog is the logout confirmation.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Do you want to log out?", org.robolectric.Shadows.shadowOf(dialog).message.toString())
        // Confirms the logout, then lets the screen settle.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle(home)

        app.onTop(home, "Hi Guest")
        assertTrue("Login" in app.shownOnTop(home))
        // The orders and rewards rows are gone from the layout, not just empty.
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.vw_orders, R.id.vw_rewards).map { app.top(home).findViewById<View>(it)!!.visibility })
        // The default is true, so this passes only if false was stored.
        assertFalse(home.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", true))
        // Both the login data and the profile are cleared.
        assertNull(PreferenceCache.getLoginData(home))
        assertNull(PreferenceCache.getUserProfileData(home))
    }
}
