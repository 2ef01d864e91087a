/*
 * Signs a customer in, opens My profile, checks the fields it shows, then saves first an empty
 * first name and then new names. The refusal is read from the field errors; the success is checked
 * by its toast, the account greeting and the cached profile.
 */
package com.peldeno.app220990.account

import app.network.api.PreferenceCache
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Editing the customer's names from the account screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditProfileTest {
    private val app = AppDriver {
        addCustomer("""{"id": 34, "email": "pau@test.example", "password": "pau-pass-1", "first_name": "Pau",
            "last_name": "Serra", "points": 0, "billing": {}, "shipping": {}}""")
    }

    @After
    fun stop() = app.stop()

    /** An empty first name is refused with the field's error; the new names are saved and the account screen greets with them. */
    @Test
    fun savesTheNewNames() {
        var home = app.launchHome()
        home = app.signIn(home, "pau@test.example", "pau-pass-1")
        app.openAccount(home)
        app.tapOnTop(home, "My profile")
        // Without the back arrow and Save, the screen shows its title, first name, last name and
        // email in that order.
        assertEquals(listOf("My profile", "Pau", "Serra", "pau@test.example"), app.shownOnTop(home).filter { it != "\u2190" && it != "Save" })
        app.typeOnTop(home, "First name", "")
        app.tapOnTop(home, "Save")
        // The error shown on the empty field is the field's name.
        assertEquals("First name", app.errorsOnTop(home)[0])
        app.typeOnTop(home, "First name", "Paula")
        app.typeOnTop(home, "Last name", "Serra Puig")
        assertEquals("Profile updated successfully", app.toastAfter { app.tapOnTop(home, "Save") })

        // The greeting joins the new first and last names.
        app.onTop(home, "Hi Paula Serra Puig!")
        // The new last name reaches the cached profile.
        assertEquals("Serra Puig", PreferenceCache.getUserProfileData(home)!!.last_name)
    }
}
