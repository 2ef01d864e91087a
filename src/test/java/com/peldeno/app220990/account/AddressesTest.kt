/*
 * Seeds the store with a customer holding Spanish billing and shipping addresses, signs in through
 * the UI and checks the Addresses screen. It reads the joined address lines, opens the shipping
 * editor, types a new address and saves. The toast, the redrawn line and the profile
 * PreferenceCache keeps must then all carry the new first line.
 */
package com.peldeno.app220990.account

import android.view.View
import app.network.api.PreferenceCache
import com.peldeno.app220990.R
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The customer's addresses from the account screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddressesTest {
    /**
     * The block gets the store's seed JSON before launch; the customer added here is the one
     * signed in below.
     */
    private val app = AppDriver {
        addCustomer("""{"id": 37, "email": "jon@test.example", "password": "jon-pass-1", "first_name": "Jon",
            "last_name": "Arce", "points": 0,
            "billing": {"first_name": "Jon", "last_name": "Arce", "address_1": "Calle Luna 3", "city": "Madrid",
                "postcode": "28004", "country": "ES", "state": "M", "email": "jon@test.example", "phone": "+34 600 222 333"},
            "shipping": {"first_name": "Jon", "last_name": "Arce", "address_1": "Carrer Mar 9", "city": "Barcelona",
                "postcode": "08003", "country": "ES", "state": "B"}}""")
    }

    @After
    fun stop() = app.stop()

    /** Billing and shipping are shown; an edited shipping address is saved and shown. */
    @Test
    fun showsBothAddressesAndSavesAnEditedShippingAddress() {
        var home = app.launchHome()
        // Signing in opens a new home window, so the old reference is replaced.
        home = app.signIn(home, "jon@test.example", "jon-pass-1")
        app.openAccount(home)
        app.tapOnTop(home, "Addresses")
        // Waits for the shipping line to show; state "B" and country "ES" appear as "Barcelona"
        // and "Spain", joined with the street, city and postcode.
        app.onTop(home, "Carrer Mar 9, Barcelona, Barcelona, Spain, 08003")
        val shown = app.shownOnTop(home)
        assertTrue(shown.toString(), shown.containsAll(listOf("Jon Arce", "jon@test.example", "+34 600 222 333",
            "Calle Luna 3, Madrid, Madrid, Spain, 28004")))

        // The edit icon has no text to tap, so it is clicked by id, then the screen is left to
        // settle.
        app.top(home).findViewById<View>(R.id.iv_edit_shipping)!!.performClick()
        app.idle(home)
        app.top(home).findViewById<View>(R.id.iv_ship_diff_address)!!.performClick()
        app.typeOnTop(home, "Address line 1", "Avinguda Sol 12")
        app.typeOnTop(home, "City", "Valencia")
        app.typeOnTop(home, "State", "Valencia")
        app.typeOnTop(home, "Postcode", "46001")
        // toastAfter clears earlier toasts, so only the save's toast counts.
        assertEquals("Profile updated successfully", app.toastAfter { app.tapOnTop(home, "Save") })

        // The list shows the new address once the screen redraws, joined the same way as before.
        app.onTop(home, "Avinguda Sol 12, Valencia, Valencia, Spain, 46001")
        // The edit must reach the cached profile, not only the screen.
        assertEquals("Avinguda Sol 12", PreferenceCache.getUserProfileData(home)!!.shipping!!.address_1)
        app.screenshot(home, "account-addresses")
    }
}
