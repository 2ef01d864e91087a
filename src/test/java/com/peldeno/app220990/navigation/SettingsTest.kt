/*
 * Opens the settings screen from the side menu and checks which rows it shows and where each one
 * leads. The seed enables the language feature, adds a chat module with its own link text for
 * settings, and gives page 104 a known content line. openSettings is the shared entry point:
 * launch, open the drawer, tap Settings, then wait for a SettingsFragment. One test walks the
 * chat, language and terms rows, coming back with back each time. The other sets the login flag
 * before launch and expects Delete account to open a confirmation sheet.
 */
package com.peldeno.app220990.navigation

import android.view.View
import app.ui.ChatFragment
import app.ui.LanguageSelectionFragment
import app.ui.SettingsFragment
import app.ui.WebViewFragment
import com.google.gson.JsonParser
import com.peldeno.app220990.databinding.FragmentSettingsBinding
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.net.URL

/** The settings screen, opened from the side menu: each of its rows opens its screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    private val app = AppDriver {
        getAsJsonObject("theme").getAsJsonObject("subscription_add_ons").apply {
            add("language_support_feature", JsonParser.parseString("""{"status": 1}"""))
            // showChatLinkInSettings 1 together with chatLinkTextInSettings is what the test
            // expects to produce the "Talk to a lamp expert" row.
            add("customer_support_modules", JsonParser.parseString("""{"status": 1,
                "chatSetting": {"showChatLinkInSettings": 1, "chatLinkTextInSettings": "Talk to a lamp expert"},
                "data": [{"module_status": 1, "module_url": "https://help.lamps.example/room"}]}"""))
        }
        getAsJsonArray("pages").map { it.asJsonObject }.first { it.get("id").asInt == 104 }
            .addProperty("content", "<p>Lamps are returned within 60 days.</p>")
    }

    @After
    fun stop() = app.stop()

    /**
     * Waiting for "Notifications" makes sure the rows are shown before callers search them with
     * tap(activity, root, text), which does not wait.
     */
    private fun openSettings(): Pair<com.peldeno.app220990.ui.activities.HomeActivity, SettingsFragment> {
        val home = app.launchHome()
        app.openSideMenu(home)
        app.tap(home, "Settings")
        return home to app.topScreen<SettingsFragment>(home, "Notifications")
    }

    @Test
    fun eachSettingsRowOpensItsScreen() {
        val (home, settings) = openSettings()
        val rows = app.texts(settings.requireView())
        for (row in listOf("Notifications", "Talk to a lamp expert", "Language", "Terms and conditions")) assertTrue(rows.toString(), row in rows)
        // Without the isLoggedIn flag the Delete account row must stay hidden; the second test
        // covers the case with the flag set.
        assertFalse(rows.toString(), "Delete account" in rows)

        app.tap(home, settings.requireView(), "Talk to a lamp expert")
        app.topScreen<ChatFragment>(home, "Talk to a lamp expert")
        app.back(home)

        // The settings fragment is fetched again after back instead of reusing the earlier
        // reference, so topScreen first confirms it is on top again.
        app.tap(home, app.topScreen<SettingsFragment>(home).requireView(), "Language")
        app.topScreen<LanguageSelectionFragment>(home, "Spanish")
        app.back(home)

        app.tap(home, app.topScreen<SettingsFragment>(home).requireView(), "Terms and conditions")
        val terms = app.topScreen<WebViewFragment>(home)
        val url = shadowOf(terms.amsSimpleWebview.webView).lastLoadedUrl
        // The terms row is expected to load a page from this test's own server, so the URL
        // includes that server's base URL and its random port.
        assertEquals("${app.server.baseUrl}/page/terms", url)
        // Reading the URL fetches the page from the local server, which checks that the seed's
        // edit to page 104 is what the page serves.
        assertTrue(URL(url).readText().contains("Lamps are returned within 60 days."))
    }

    @Test
    fun deleteAccountRowShowsWhenSignedInAndAsksForConfirmation() {
        // The flag is written before launch, and commit writes it synchronously, so the settings
        // screen sees it when it builds its rows.
        RuntimeEnvironment.getApplication().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit().putBoolean("isLoggedIn", true).commit()
        val (home, settings) = openSettings()
        app.tap(home, settings.requireView(), "Delete account")
        val sheet = (settings.getBinding() as FragmentSettingsBinding).bottomSheet
        assertEquals(View.VISIBLE, sheet.layoutDialogMain.visibility)
        assertEquals(View.VISIBLE, sheet.languageRoot.visibility)
    }
}
