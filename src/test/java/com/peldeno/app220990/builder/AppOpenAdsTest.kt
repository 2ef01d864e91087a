/*
 * Seeds the theme's monetization list with two active app-open units, listed out of position
 * order, and a banner between them. It then launches to home and reads back what the app stored
 * under app_monetization_data. Reaching home at all shows the splash moved on without any ad
 * loading.
 */
package com.peldeno.app220990.builder

import com.google.gson.JsonParser
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.obj

/** With app-open ads set up, none loads (the ad network is a stand-in), and the splash goes on to home past each. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppOpenAdsTest {
    private val app = AppDriver {
        obj("theme").obj("app_monetization").add("app_monetization_data", JsonParser.parseString("""[
            {"type": "app_open", "ad_status": "active", "android_ad_unit_id": "open-unit-second", "ad_position": "2"},
            {"type": "banner", "ad_status": "active", "android_ad_unit_id": "banner-unit", "ad_position": "1"},
            {"type": "app_open", "ad_status": "active", "android_ad_unit_id": "open-unit-first", "ad_position": "1"}]"""))
    }

    @After
    fun stop() = app.stop()

    @Test
    fun theSplashGoesOnPastAdsThatDoNotLoad() {
        app.launchHome()
        // The stored text doubles as the assertion message, so a failure prints what was kept.
        // Both app-open unit ids must be in it, whatever order the app puts them in.
        val saved = prefs().getString("app_monetization_data", "")!!
        assertTrue(saved, saved.contains("open-unit-first") && saved.contains("open-unit-second"))
    }
}
