/*
 * Checks that the side menu's share, e-mail, phone, chat and About entries act on the server's
 * customer information. The AppDriver block edits the store JSON before the local server starts.
 * It adds the share text, the e-mail and phone values, four secondary menu items and one chat
 * module. The single test then launches the home window, opens the drawer and taps each entry in
 * turn. Share, e-mail and phone leave the app, so they are read back as started intents, while
 * chat and About are found as the top fragment of the home window.
 */
package com.peldeno.app220990.navigation

import android.content.Intent
import app.ui.AboutFragment
import app.ui.ChatFragment
import com.google.gson.JsonParser
import com.peldeno.app220990.R
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The side menu's share, e-mail, phone and chat entries and its About row, with the server's customer information. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContactEntriesTest {
    /**
     * Each test instance gets its own AppDriver and so its own server on a free port; the block
     * runs on the parsed store before the server is built, so the app only ever sees the edited
     * values.
     */
    private val app = AppDriver {
        val theme = getAsJsonObject("theme")
        theme.getAsJsonObject("app_settings").getAsJsonObject("customer_information").apply {
            addProperty("share_app_value", "https://get.shop.example/lamp-store")
            addProperty("business_email_value", "care@lamps.example")
            addProperty("business_phone_value", "+34611222333")
        }
        // Every item has status 1; the test expects item_type to pick the action, while item_name
        // is the text that tap searches for on screen.
        theme.getAsJsonObject("app_settings").getAsJsonObject("menu").add("secondary_menu", JsonParser.parseString("""[
            {"status": 1, "item_name": "Tell a friend", "item_type": "share"},
            {"status": 1, "item_name": "Write to us", "item_type": "email"},
            {"status": 1, "item_name": "Ring the shop", "item_type": "phone"},
            {"status": 1, "item_name": "Live help", "item_type": "chat"}]"""))
        theme.getAsJsonObject("subscription_add_ons").add("customer_support_modules", JsonParser.parseString(
            """{"status": 1, "data": [{"module_status": 1, "module_url": "https://help.lamps.example/room"}]}"""))
        getAsJsonObject("app").addProperty("app_name", "Lamp Store")
    }

    @After
    fun stop() = app.stop()

    @Test
    fun shareEmailPhoneChatAndAboutAreReachedFromTheSideMenu() {
        val home = app.launchHome()
        app.openSideMenu(home)

        app.tap(home, "Tell a friend")
        // nextStartedActivity takes the oldest recorded start off Robolectric's queue, so reading
        // it right after each tap pairs each intent with the entry that produced it.
        val share = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The share goes through a chooser, so the text is read from the wrapped EXTRA_INTENT, not
        // from the chooser intent itself.
        assertEquals("https://get.shop.example/lamp-store",
            share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))

        app.tap(home, "Write to us")
        val email = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto:care@lamps.example", email.dataString)

        app.tap(home, "Ring the shop")
        val phone = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, phone.action)
        assertEquals("tel:+34611222333", phone.dataString)

        app.tap(home, "Live help")
        val chat = app.topScreen<ChatFragment>(home)
        assertEquals("https://help.lamps.example/room", shadowOf(chat.requireView().findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
        // Back leaves the chat screen, so the drawer can be opened again from the home window for
        // the About row.
        app.back(home)

        app.openSideMenu(home)
        app.tap(home, "About")
        // topScreen waits up to about 30 s for an AboutFragment whose texts contain the given
        // string, so the app name from the seed and the version line are checked as two separate
        // waits.
        app.topScreen<AboutFragment>(home, "Lamp Store")
        app.topScreen<AboutFragment>(home, "Version 2.1.3")
    }
}
