/*
 * Drives the consent form that the theme's consent feature adds. Each start builds MainActivity
 * from the driver's launch intent and taps the button texts given in the seed. The preference
 * consentData records an accepted form. The first test's two starts share one preferences file, so
 * the decline must leave the flag false before the accept sets it. The second test accepts first
 * to reach home, then removes the flag, so that Continue in getting started has to bring the form
 * up again.
 */
package com.peldeno.app220990.builder

import com.google.gson.JsonParser
import com.peldeno.app220990.testing.AppDriver
import com.peldeno.app220990.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.obj

/** With the consent form on, the app starts on it: declining closes the app, accepting is kept and opens home; getting started shows it too. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConsentTest {
    /**
     * The old-style menu keeps the side menu's Login row, which openAuth taps.
     */
    private val app = AppDriver {
        oldStyleMenu()
        obj("theme").obj("subscription_add_ons").add("consent_form_feature", JsonParser.parseString("""{"status": 1, "data": {"form_bool": 1,
            "form_title": "Cookies at Peldeno", "form_description": "We keep your basket between visits.",
            "consent_form_accept_button_text": "Sounds good", "consent_form_close_button_text": "Not now"}}"""))
    }

    @After
    fun stop() = app.stop()

    /**
     * Every start uses the same launch intent, so both halves of the first test begin on the form.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java, app.launchIntent()).setup().visible().get()

    @Test
    fun declineClosesTheAppAndAcceptOpensHome() {
        val declined = start()
        app.viewWithText(declined, "We keep your basket between visits.")
        app.tap(declined, "Not now")
        assertTrue(declined.isFinishing)
        assertFalse(prefs().getBoolean("consentData", false))

        val accepted = start()
        app.viewWithText(accepted, "Cookies at Peldeno")
        app.tap(accepted, "Sounds good")
        assertTrue(prefs().getBoolean("consentData", false))
        app.openHome(app.waitForStart(accepted))
    }

    @Test
    fun gettingStartedShowsConsentInItsWindow() {
        val main = start()
        app.tap(main, "Sounds good")
        val auth = app.openAuth(app.openHome(app.waitForStart(main)))
        // Clearing the flag only after home has opened leaves Continue as the one path that can
        // show the form here.
        prefs().edit().remove("consentData").commit()
        app.tap(auth, "Continue")
        app.viewWithText(auth, "Cookies at Peldeno")
        app.tap(auth, "Sounds good")
        assertTrue(prefs().getBoolean("consentData", false))
        app.openHome(app.waitForStart(auth))
    }
}
