/*
 * Covers the builder area after a login. A ChannelServer starts on a free port, and its URL is set
 * as the shop.realtime.url system property before the driver exists. loginFromBuilder then pushes
 * a token through it. The first test searches the app list, previews one app and logs out. The
 * second stores a token before AuthActivity opens. Teardown stops the driver, then the server, and
 * clears the property so that later test classes do not read a stopped server's URL.
 */
package com.peldeno.app220990.builder

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import channel.ChannelServer
import com.peldeno.app220990.testing.AppDriver
import com.peldeno.app220990.ui.activities.AuthActivity
import com.peldeno.app220990.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** My apps: the builder's apps from the admin API, searched, one previewed; logout; a token the API no longer knows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyAppsTest {
    /**
     * Port 0 lets the system pick a free port; the property is set during construction, before any
     * test step runs.
     */
    private val channels = ChannelServer.start(0).also { System.setProperty("shop.realtime.url", it.url) }
    private val app = AppDriver { oldStyleMenu() }

    @After
    fun stop() {
        app.stop()
        channels.stop()
        System.clearProperty("shop.realtime.url")
    }

    /**
     * Searches from the window's first EditText through the IME search action, then lets the
     * window settle.
     */
    private fun search(activity: AuthActivity, text: String) {
        val field = app.find(activity.window.decorView) { it is EditText } as EditText
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        app.idle(activity)
    }

    @Test
    fun searchAndPreviewAnAppThenLogOut() {
        val myApps = app.loginFromBuilder(channels, app.openAuth(app.launchHome()), "0c1d2e3f4a5b6c7d", "marta-admin-token")
        app.viewWithText(myApps, "Peldeno Maison")

        search(myApps, "outlet")
        // The old list can still be shown while the answer arrives, so this waits until the app
        // that does not match has gone.
        assertTrue(app.runUntil { app.idle(myApps); "Peldeno Maison" !in app.texts(myApps) })
        assertEquals(listOf("Peldeno Outlet"), app.texts(myApps).filter { it.startsWith("Peldeno") })

        app.tap(myApps, "Peldeno Outlet")
        val preview = app.homeFrom(app.waitForStart(myApps))
        // The preview stores the picked app's client_id and client_secret before home opens on
        // them.
        assertEquals("220991", prefs().getString("client_id", ""))
        assertEquals("https://outlet.shop.example", prefs().getString("client_secret", ""))
        app.viewWithText(preview, "Peldeno Outlet")
        app.viewWithText(preview, "Last Season Hoodie")
        app.screenshot(preview, "my-apps-preview")

        // Logout is tapped on the builder area, which is still alive behind the preview.
        app.tap(myApps, "Logout")
        val restart = app.waitForStart(myApps)
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(myApps.isFinishing)
        assertFalse(prefs().contains("admin_token"))
        // After logout the stored client_id is "0" rather than removed.
        assertEquals("0", prefs().getString("client_id", ""))
    }

    @Test
    fun aTokenTheAdminApiNoLongerKnowsLogsTheBuilderOut() {
        app.launchHome()
        // The token is stored before AuthActivity is built. Its start must then deal with the
        // token on its own, and the restart to MainActivity with the key gone shows the token was
        // dropped.
        prefs().edit().putString("admin_token", "expired-admin-token").commit()
        // As the side menu's Login row starts it.
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().visible().get()
        val restart = app.waitForStart(auth)
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertFalse(prefs().contains("admin_token"))
    }
}
