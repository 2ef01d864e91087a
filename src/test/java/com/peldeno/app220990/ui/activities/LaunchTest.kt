package com.peldeno.app220990.ui.activities

import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Launches the app as a phone would, against the replacement server on this machine: MainActivity
 * with the local environment, the splash chain, the intro, and the home screen with the server's
 * sections. Writes what the home screen shows to target/screens/ (home.png, home.txt).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchTest {
    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    @Test
    fun launchReachesHomeWithServerSections() {
        val home = app.launchHome()
        app.runUntil { app.texts(home).any { it.contains("Zip Hoodie") } }
        app.screenshot(home, "home")
        assertTrue(app.texts(home).toString(), app.texts(home).any { it.contains("Zip Hoodie") })
    }
}
