package com.peldeno.app220990.ui.activities

import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.peldeno.app220990.R
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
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
        // The three-product section shows each card's product, and home opens at its top.
        assertTrue(home.findViewById<TextView>(R.id.tv_second_product_title)!!.text.isNotEmpty())
        assertTrue(home.findViewById<TextView>(R.id.tv_third_product_title)!!.text.isNotEmpty())
        assertEquals(0, app.find(home.window.decorView) { it is NestedScrollView }!!.scrollY)
    }
}
