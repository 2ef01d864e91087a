/*
 * Tests the app's three searches against seeded data that gives each one a single match: a post
 * about linen, a page about gift cards and a recipe with quince. A search starts by tapping the
 * same escaped title-bar text on each screen and is sent with submitSearch. A match is then opened
 * to check its content, and the shared preferences show each query saved under its own key. A
 * query with no match must bring each screen's empty state instead.
 */
package com.peldeno.app220990.content

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.google.gson.JsonParser
import com.peldeno.app220990.R
import com.peldeno.app220990.testing.AppDriver
import com.peldeno.app220990.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.arr
import server.obj

/** Searching posts (the home title bar), pages (the page list) and custom posts (their list): a match opens, no match shows the empty state. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContentSearchTest {
    /**
     * The menu gets one entry for pages and one for the recipes custom posts, the screens where
     * the page and custom searches start.
     */
    private val app = AppDriver {
        obj("theme").obj("app_settings").obj("product_settings").addProperty("show_product_search_bool", 0)
        arr("posts").add(JsonParser.parseString("""{"id": 941, "slug": "linen-care", "title": "Caring for linen", "date": "2024-07-03T09:00:00",
            "author": "Team", "categories": [31], "content": "<p>Wash linen cool and iron it damp.</p>"}"""))
        arr("pages").add(JsonParser.parseString("""{"id": 151, "slug": "gift-cards", "title": "Gift cards", "parent": 0, "menu_order": 0,
            "content": "<p>Gift cards never expire.</p>"}"""))
        obj("custom_posts").arr("items").add(JsonParser.parseString("""{"id": 971, "type": "recipes", "slug": "quince", "title": "Quince paste",
            "date": "2024-06-05T09:00:00", "author": "Team", "terms": {"cuisines": [71]}, "content": "<p>Cook quince pulp for an hour.</p>"}"""))
        customMenu("""[{"status": 1, "item_name": "Information", "item_type": "pages"},
            {"status": 1, "item_name": "Our recipes", "item_type": "custom_posts", "rest_base": "recipes"}]""")
    }

    @After
    fun stop() = app.stop()

    /**
     * Presses back and idles, so the next step finds the previous screen settled.
     */
    private fun back(home: HomeActivity) {
        home.onBackPressedDispatcher.onBackPressed()
        app.idle(home)
    }

    /**
     * Reads a saved search list; a missing key reads as an empty string.
     */
    private fun saved(home: Activity, key: String) = home.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString(key, "")

    @Test
    fun postPageAndCustomPostSearchesFindAndOpenTheirMatch() {
        val home = app.launchHome()
        app.runUntil { app.texts(home).contains("Latest posts") }
        app.tap(home, "\uD83D\uDD0D")
        app.submitSearch(home, "linen")
        app.runUntil { app.topTexts(home).contains("Caring for linen") }
        app.tapOnTop(home, "Caring for linen")
        app.runUntil { app.topTexts(home).any { it.contains("iron it damp") } }
        assertTrue(app.topTexts(home).toString(), app.topTexts(home).any { it.contains("iron it damp") })
        // Each kind of search stores its queries as a JSON array under its own key, here with the
        // one query made.
        assertEquals("[\"linen\"]", saved(home, "postSearch"))

        app.openMenuEntry(home, "Information")
        app.tapOnTop(home, "\uD83D\uDD0D")
        app.submitSearch(home, "gift")
        app.runUntil { app.topTexts(home).contains("Gift cards") }
        // About us does not match gift, so it must be filtered out.
        assertFalse(app.topTexts(home).toString(), app.topTexts(home).contains("About us"))
        app.tapOnTop(home, "Gift cards")
        app.runUntil { app.topTexts(home).any { it.contains("never expire") } }
        assertEquals("[\"gift\"]", saved(home, "pageSearch"))

        app.openMenuEntry(home, "Our recipes")
        app.tapOnTop(home, "\uD83D\uDD0D")
        app.submitSearch(home, "quince")
        app.runUntil { app.topTexts(home).contains("Quince paste") }
        assertFalse(app.topTexts(home).toString(), app.topTexts(home).contains("Potato tortilla"))
        app.tapOnTop(home, "Quince paste")
        app.runUntil { app.topTexts(home).any { it.contains("quince pulp") } }
        assertTrue(app.topTexts(home).toString(), app.topTexts(home).any { it.contains("quince pulp") })
        assertEquals("[\"quince\"]", saved(home, "customSearch"))
    }

    @Test
    fun searchesWithNoMatchShowTheEmptyState() {
        val home = app.launchHome()
        app.runUntil { app.texts(home).contains("Latest posts") }
        app.tap(home, "\uD83D\uDD0D")
        app.submitSearch(home, "velvet")
        app.runUntil { app.top(home).findViewById<View>(R.id.iv_no_blog)!!.isShown }
        // The empty state is an image with a drawable set.
        assertNotNull((app.top(home).findViewById<ImageView>(R.id.iv_no_blog)!!).drawable)
        // Two backs return to home before the menu is opened.
        back(home)
        back(home)

        app.openMenuEntry(home, "Information")
        app.tapOnTop(home, "\uD83D\uDD0D")
        app.submitSearch(home, "velvet")
        app.runUntil { app.topTexts(home).contains("Nothing found") }
        // The whole top screen is the back button, the query, the search text and the message, so
        // no page rows are left.
        assertEquals(listOf("\u2190", "velvet", "\uD83D\uDD0D", "Nothing found"), app.topTexts(home))

        app.openMenuEntry(home, "Our recipes")
        app.tapOnTop(home, "\uD83D\uDD0D")
        app.submitSearch(home, "velvet")
        // With ?. the condition is false, not a failure, while the top screen has no such view
        // yet.
        app.runUntil { app.top(home).findViewById<View>(R.id.iv_no_blog)?.isShown == true }
        assertNotNull((app.top(home).findViewById<ImageView>(R.id.iv_no_blog)!!).drawable)
    }
}
