/*
 * Opens the builder area's getting-started screen from the side menu. It checks Skip, Continue, a
 * restart on the one store of the device's country, and an error answer. The driver is built
 * lazily so a test can assign seed before app is first used. seed runs last in the driver's block,
 * after the menu, the app name and the consent removal. Each Continue case first clears or sets
 * preferences, so the checks see only what Continue itself fetched or stored.
 */
package com.peldeno.app220990.builder

import androidx.compose.ui.platform.u2_2
import com.peldeno.app220990.R
import com.peldeno.app220990.account.toastAfter
import com.peldeno.app220990.testing.AppDriver
import com.peldeno.app220990.testing.serverAnswering
import com.peldeno.app220990.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.obj

/** The side menu's "Login" row opens the builder area; with no builder login it shows Getting started. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GettingStartedTest {
    /**
     * Extra seed edits for one test; assign before the first use of app, which builds the driver.
     */
    private var seed: com.google.gson.JsonObject.() -> Unit = {}
    private val app by lazy {
        AppDriver {
            oldStyleMenu()
            obj("theme").obj("base_style").addProperty("header_app_name", "Getting Started Shop")
            // Without consent_form_feature the consent form does not come up over these screens.
            obj("theme").obj("subscription_add_ons").remove("consent_form_feature")
            seed()
        }
    }

    @After
    fun stop() = app.stop()

    @Test
    fun skipOpensHomeAndContinueLoadsTheAppFirst() {
        val auth = app.openAuth(app.launchHome())
        app.viewWithText(auth, "Websites to apps")
        app.tap(auth, "Skip")
        val home = app.openHome(app.waitForStart(auth))
        assertTrue(auth.isFinishing)

        val again = app.openAuth(home)
        // With both keys gone, the checks below pass only if Continue loaded and stored them
        // again.
        prefs().edit().remove("default_data").remove("settings_data").commit()
        app.tap(again, "Continue")
        val next = app.openHome(app.waitForStart(again))
        app.screenshot(next, "getting-started-continue")
        assertTrue(again.isFinishing)
        // The name comes from the header_app_name set in the seed, so it proves the stored default
        // data is this seed's.
        assertTrue(prefs().getString("default_data", "")!!.contains("Getting Started Shop"))
        assertTrue(prefs().getString("settings_data", "")!!.isNotEmpty())
        app.viewWithText(next, "Getting Started Shop")
    }

    /** With one store for the device's country (France), Continue keeps that store and starts the app again on it. */
    @Test
    @Config(qualifiers = "fr-rFR")
    fun continueKeepsTheOneStoreOfTheDevicesCountry() {
        // The test sets multiSite to true only while home launches and removes it before Continue,
        // so Continue runs with the flag unset.
        seed = { obj("theme").obj("subscription_add_ons").obj("multisite_support_feature").addProperty("status", 1) }
        prefs().edit().putBoolean("multiSite", true).commit()
        val auth = app.openAuth(app.launchHome())
        prefs().edit().remove("multiSite").commit()
        app.tap(auth, "Continue")
        val restart = app.waitForStart(auth)
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // StorePickerTest expects the same client_id for the same fr-rFR locale.
        assertEquals("220992", prefs().getString("client_id", ""))
        app.viewWithText(app.homeFrom(restart), "Linen Cushion")
    }

    /** Default data of service 5 without the API's addresses (no api_version_info): Continue shows the error instead of a crash. */
    @Test
    fun continueWithDefaultDataWithoutVersionInfoShowsTheError() {
        val auth = app.openAuth(app.launchHome())
        // The body has service 5 and api_v2_status but no api_version_info.
        val server = serverAnswering("""{"service": 5, "api_v2_status": 1}""")
        try {
            u2_2.w = "http://127.0.0.1:${server.address.port}"
            // The toast must be the app's generic error string, and no activity start may follow
            // it.
            assertEquals(auth.getString(R.string.some_error_occured), app.toastAfter { app.tap(auth, "Continue") })
            assertNull(shadowOf(auth).nextStartedActivity)
        } finally {
            // Stopping in finally releases the server's port even when an assertion fails.
            server.stop(0)
        }
    }
}
