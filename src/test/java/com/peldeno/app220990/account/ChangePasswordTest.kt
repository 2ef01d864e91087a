/*
 * Signs a seeded customer in, opens Change password and submits the form again and again through a
 * local helper, reading the field errors each time. Each attempt fills just enough to reach the
 * next error; a wrong old password gets past the form and comes back from the store as a toast.
 * After the real change, direct login requests to the store show which password it now accepts.
 */
package com.peldeno.app220990.account

import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Changing the password from the account screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChangePasswordTest {
    /**
     * Seeds the customer whose password is changed below.
     */
    private val app = AppDriver {
        addCustomer("""{"id": 35, "email": "tom@test.example", "password": "tom-pass-1", "first_name": "Tom",
            "last_name": "Lind", "points": 0, "billing": {}, "shipping": {}}""")
    }

    @After
    fun stop() = app.stop()

    /** The form's checks, a wrong old password refused by the store, then the change. */
    @Test
    fun checksTheFormThenChangesThePassword() {
        var home = app.launchHome()
        home = app.signIn(home, "tom@test.example", "tom-pass-1")
        app.openAccount(home)
        app.tapOnTop(home, "Change password")

        // Retypes all three fields each time, so no text from an earlier attempt is left over.
        fun saveShows(old: String, new: String, confirm: String): List<String> {
            app.typeOnTop(home, "Old password", old)
            app.typeOnTop(home, "New password", new)
            app.typeOnTop(home, "Confirm password", confirm)
            app.tapOnTop(home, "Save")
            return app.errorsOnTop(home)
        }
        // Each invalid form shows exactly one error, with the other fields' errors absent.
        assertEquals(listOf("Enter your old password"), saveShows("", "", ""))
        assertEquals(listOf("Enter your password"), saveShows("tom-pass-1", "", ""))
        assertEquals(listOf("Re-enter your password"), saveShows("tom-pass-1", "tom-pass-2", ""))
        assertEquals(listOf("Passwords do not match"), saveShows("tom-pass-1", "tom-pass-2", "tom-pass-3"))
        assertEquals(listOf("Password must be at least 8 characters"), saveShows("tom-pass-1", "short", "short"))
        // The form is valid here, so the store refuses it and the refusal comes as a toast, not a
        // field error.
        assertEquals("The old password is incorrect.", app.toastAfter { saveShows("not-my-pass", "tom-pass-2", "tom-pass-2") })

        assertEquals("Password changed successfully", app.toastAfter { saveShows("tom-pass-1", "tom-pass-2", "tom-pass-2") })
        // The customer is still signed in after the change, and the account screen greets them.
        app.onTop(home, "Hi Tom Lind!")
        // The store now answers 403 to the old password and 200 to the new one.
        assertEquals(403, app.loginStatus("tom@test.example", "tom-pass-1"))
        assertEquals(200, app.loginStatus("tom@test.example", "tom-pass-2"))
    }
}
