package com.peldeno.app220990.builder

import channel.ChannelServer
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * While Getting started waits, a login pushed from the builder on the device's channel (through the
 * channel replacement) is stored as the admin token, and the builder area opens on My apps.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RealtimeLoginTest {
    private val channels = ChannelServer.start(0).also { System.setProperty("shop.realtime.url", it.url) }
    private val app = AppDriver { oldStyleMenu() }

    @After
    fun stop() {
        app.stop()
        channels.stop()
        System.clearProperty("shop.realtime.url")
    }

    @Test
    fun aLoginPushedOnTheDeviceChannelOpensMyApps() {
        val auth = app.openAuth(app.launchHome())
        app.viewWithText(auth, "Websites to apps")

        val myApps = app.loginFromBuilder(channels, auth, "5f3e9a7c21d4b680", "marta-admin-token")
        assertEquals("marta-admin-token", prefs().getString("admin_token", ""))
        app.viewWithText(myApps, "Peldeno Outlet")
        app.screenshot(myApps, "my-apps")
    }
}
