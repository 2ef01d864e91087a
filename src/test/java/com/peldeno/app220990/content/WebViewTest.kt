package com.peldeno.app220990.content

import android.app.Activity
import android.webkit.WebView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.peldeno.app220990.R
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.arr
import server.obj
import java.net.URL

/**
 * With the web-view settings on, posts and pages open in the in-app browser, as does a menu link; the browser
 * has a title bar whose back button leaves it. Robolectric's WebView loads nothing, so the test opens the page the
 * app loaded, as the browser would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WebViewTest {
    private lateinit var seed: JsonObject
    private val app = AppDriver {
        seed = this
        obj("theme").obj("app_settings").obj("post_settings").addProperty("enable_web_view_interface_bool", 1)
        obj("theme").obj("app_settings").obj("cms_settings").addProperty("enable_web_view_interface_bool", "1")
        arr("posts").add(JsonParser.parseString("""{"id": 931, "slug": "spring-market", "title": "Spring market stall",
            "date": "2024-07-09T09:00:00", "author": "Team", "categories": [31], "content": "<p>Find us by the fountain.</p>"}"""))
        arr("pages").add(JsonParser.parseString("""{"id": 141, "slug": "workshops", "title": "Weaving workshops", "parent": 0,
            "menu_order": 0, "content": "<p>Saturdays, six people at most.</p>"}"""))
    }

    @After
    fun stop() = app.stop()

    /** The page the top screen's web view loaded, fetched as the browser would. */
    private fun loadedPage(home: Activity): String {
        app.runUntil { app.find(app.top(home)) { it is WebView } != null }
        val url = shadowOf(app.find(app.top(home)) { it is WebView } as WebView).lastLoadedUrl
        return URL(url).readText()
    }

    @Test
    fun postsPagesAndAMenuLinkOpenInTheBrowserWhichBackLeaves() {
        seed.customMenu("""[{"status": 1, "item_name": "Information", "item_type": "pages"},
            {"status": 1, "item_name": "Visit us", "item_type": "web_view", "web_view_url": "${app.server.baseUrl}/page/about-us"}]""")
        val home = app.launchHome()
        app.runUntil { app.texts(home).contains("Latest posts") }

        app.tapNear(home, "Latest posts", R.id.cv_more_info)
        app.tapOnTop(home, "Spring market stall")
        assertTrue(loadedPage(home).contains("Find us by the fountain."))
        app.tapOnTop(home, "\u2190")
        app.runUntil { app.topTexts(home).contains("Spring market stall") }
        assertEquals("Latest posts", app.topTexts(home)[1])

        app.openMenuEntry(home, "Information")
        app.tapOnTop(home, "Weaving workshops")
        assertTrue(loadedPage(home).contains("Saturdays, six people at most."))

        app.openMenuEntry(home, "Visit us")
        assertTrue(loadedPage(home).contains("We are a small team"))
        assertEquals(listOf("\u2190", "Visit us"), app.topTexts(home))
    }
}
