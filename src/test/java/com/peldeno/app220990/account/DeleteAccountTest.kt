/*
 * Signs a customer in, deletes the account through Settings and its confirmation, then checks the
 * app's stored session and the store's answer to the old credentials.
 */
package com.peldeno.app220990.account

import android.content.Context
import app.network.api.PreferenceCache
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Deleting the account from the settings screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeleteAccountTest {
    private val app = AppDriver {
        addCustomer("""{"id": 36, "email": "eva@test.example", "password": "eva-pass-1", "first_name": "Eva",
            "last_name": "Roth", "points": 0, "billing": {}, "shipping": {}}""")
    }

    @After
    fun stop() = app.stop()

    /** Once confirmed, the store forgets the customer and the app the session. */
    @Test
    fun deletesTheAccountOnceConfirmed() {
        var home = app.launchHome()
        home = app.signIn(home, "eva@test.example", "eva-pass-1")
        app.openAccount(home)
        app.tapOnTop(home, "Settings")
        app.tapOnTop(home, "Delete account")
        // Confirms the dialog that "Delete account" opened.
        app.tapOnTop(home, "Delete")
        // Waits until the settings screen no longer shows its row, that is, until the deletion is
        // done and the screen left.
        app.runUntil { "Delete account" !in app.shownOnTop(home) }

        // The default is true, so this passes only if false was stored.
        assertFalse(home.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", true))
        assertNull(PreferenceCache.getLoginData(home))
        // The deleted customer's login is refused with 403.
        assertEquals(403, app.loginStatus("eva@test.example", "eva-pass-1"))
        // Taps the back arrow; the account screen then greets a guest.
        app.tapOnTop(home, "\u2190")
        app.onTop(home, "Hi Guest")
    }
}
