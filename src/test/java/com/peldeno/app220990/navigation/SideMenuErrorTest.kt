/*
 * Checks the drawer when its menu request fails. The seed points default_menus at id 404, which
 * the store lacks, and adds one chat secondary item. The test waits until no ProgressBar is
 * visible in the drawer. It then expects the header, the secondary item and About to show with no
 * "About us" entry, and Help desk to still open the chat screen.
 */
package com.peldeno.app220990.navigation

import android.widget.ProgressBar
import app.ui.ChatFragment
import com.google.gson.JsonParser
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The side menu when its menu request fails (the theme names a menu the store lacks): the drawer stays usable. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SideMenuErrorTest {
    private val app = AppDriver {
        getAsJsonObject("theme").getAsJsonObject("app_settings").getAsJsonObject("menu").apply {
            add("default_menus", JsonParser.parseString("[404]"))
            add("secondary_menu", JsonParser.parseString("""[{"status": 1, "item_name": "Help desk", "item_type": "chat"}]"""))
        }
    }

    @After
    fun stop() = app.stop()

    @Test
    fun aFailingMenuRequestLeavesTheSideMenuUsable() {
        val home = app.launchHome()
        app.openSideMenu(home)
        val drawer = home.mBinding.sideMenuContainer
        // The spinner disappearing marks the request as finished, whether it succeeded or not;
        // only visible views count, so a hidden ProgressBar also ends the wait.
        app.runUntil { app.find(drawer) { it is ProgressBar } == null }
        val shown = app.texts(drawer)
        assertTrue(shown.toString(), "Peldeno Shop" in shown && "Help desk" in shown && "About" in shown)
        assertTrue(shown.toString(), "About us" !in shown)

        app.tap(home, "Help desk")
        app.topScreen<ChatFragment>(home)
    }
}
