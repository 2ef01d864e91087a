package com.peldeno.app220990.builder

import android.content.Intent
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.testing.AppDriver
import com.peldeno.app220990.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.obj

/** With several stores connected and none for the device's country, the app starts on the store picker; a pick restarts it on that store. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StorePickerTest {
    private val app = AppDriver {
        obj("theme").obj("subscription_add_ons").obj("multisite_support_feature").addProperty("status", 1)
    }

    @After
    fun stop() = app.stop()

    @Test
    fun pickingAStoreRestartsTheAppOnIt() {
        val main = Robolectric.buildActivity(MainActivity::class.java, app.launchIntent()).setup().visible().get()
        app.viewWithText(main, "Peldeno Maison")
        app.screenshot(main, "store-picker")
        assertTrue(app.texts(main).containsAll(listOf("Peldeno Shop", "Spain", "Peldeno Outlet", "Germany", "France")))

        app.tap(main, "Peldeno Maison")
        assertEquals("220992", prefs().getString("client_id", ""))
        assertEquals("secret-220992", prefs().getString("client_secret", ""))
        assertTrue(prefs().getBoolean("multiSite", false))

        val home = app.homeFrom(app.waitForStart(main))
        app.viewWithText(home, "Peldeno Maison")
        app.viewWithText(home, "Linen Cushion")
        assertTrue(prefs().getString("default_data", "")!!.contains("Peldeno Maison"))

        // A later start in a new process (nothing in memory, the launcher's intent without extras) opens the picked store.
        k2_2.y = ""
        k2_2.z_3 = ""
        val later = app.homeFrom(Intent(Intent.ACTION_MAIN))
        app.viewWithText(later, "Linen Cushion")
    }

    /** With one store for the device's country (France) the app keeps that store and starts again on it, with no picker. */
    @Test
    @Config(qualifiers = "fr-rFR")
    fun theOneStoreOfTheDevicesCountryOpensWithoutThePicker() {
        val main = Robolectric.buildActivity(MainActivity::class.java, app.launchIntent()).setup().get()
        val restart = app.waitForStart(main)
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertEquals("220992", prefs().getString("client_id", ""))
        assertEquals("Peldeno Maison", prefs().getString("MergeAppName", ""))

        val home = app.homeFrom(restart)
        app.viewWithText(home, "Linen Cushion")
    }
}
