/*
 * Walks the language change reached from the settings screen. The seed turns on
 * language_support_feature, which the test relies on for the Language row to appear. Dutch is
 * chosen through its radio button and confirmed in a bottom sheet, after which the activity is
 * destroyed. The test then expects nl in the saved preferences, in the JVM default locale and in
 * the resources' configuration.
 */
package com.peldeno.app220990.navigation

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import app.ui.LanguageSelectionFragment
import app.ui.SettingsFragment
import com.google.gson.JsonParser
import com.peldeno.app220990.R
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.util.Locale

/** Language selection from the settings screen: the chosen language is saved, applied to the locale, and the window recreated. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LanguageTest {
    private val app = AppDriver {
        getAsJsonObject("theme").getAsJsonObject("subscription_add_ons")
            .add("language_support_feature", JsonParser.parseString("""{"status": 1}"""))
    }

    @After
    fun stop() = app.stop()

    @Test
    fun aChosenLanguageIsSavedAppliedAndTheWindowRecreated() {
        val home = app.launchHome()
        app.openSideMenu(home)
        app.tap(home, "Settings")
        app.tap(home, app.topScreen<SettingsFragment>(home, "English").requireView(), "Language")
        val languages = app.topScreen<LanguageSelectionFragment>(home, "Dutch")
        // Only these four names are kept, so other languages in the list don't matter, but these
        // four must appear in exactly this order.
        val names = app.texts(languages.requireView()).filter { it in listOf("Arabic", "Chinese", "Dutch", "English") }
        assertEquals(listOf("Arabic", "Chinese", "Dutch", "English"), names)

        // A row reports its language through its radio button.
        val dutch = app.viewWithText(home, "Dutch").parent as View
        // find searches only the row's visible subtree; the !! fails the test if the row holds no
        // radio button.
        app.find(dutch) { it is RadioButton }!!.performClick()
        app.idle(home)
        // Choosing a language only shows the confirmation sheet; nothing is expected to be saved
        // until Continue is pressed.
        assertTrue(languages.bottomSheetDialog.isShowing)
        languages.bottomSheetDialog.findViewById<TextView>(R.id.btn_continue)!!.performClick()
        // Recreating the window destroys this activity instance, which is the signal that the
        // choice was applied.
        app.runUntil { home.isDestroyed }

        // Mode 0 is MODE_PRIVATE; each key is read with an empty default, so a missing key fails
        // its equality check.
        val prefs = home.getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
        assertEquals("Dutch", prefs.getString("language", ""))
        assertEquals("nl", prefs.getString("selected_language_code", ""))
        assertEquals("nl", prefs.getString("local", ""))
        assertEquals("nl", Locale.getDefault().language)
        assertEquals("nl", home.resources.configuration.locales[0].language)
        assertTrue(home.isDestroyed)
    }
}
