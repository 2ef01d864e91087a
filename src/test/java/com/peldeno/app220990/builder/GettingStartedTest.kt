package com.peldeno.app220990.builder

import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.obj

/** The side menu's "Login" row opens the builder area; with no builder login it shows Getting started. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GettingStartedTest {
    private val app = AppDriver {
        oldStyleMenu()
        obj("theme").obj("base_style").addProperty("header_app_name", "Getting Started Shop")
        obj("theme").obj("subscription_add_ons").remove("consent_form_feature")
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
        prefs().edit().remove("default_data").remove("settings_data").commit()
        app.tap(again, "Continue")
        val next = app.openHome(app.waitForStart(again))
        app.screenshot(next, "getting-started-continue")
        assertTrue(again.isFinishing)
        assertTrue(prefs().getString("default_data", "")!!.contains("Getting Started Shop"))
        assertTrue(prefs().getString("settings_data", "")!!.isNotEmpty())
        app.viewWithText(next, "Getting Started Shop")
    }
}
