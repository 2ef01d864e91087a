/*
 * Covers the post lists reached from home and from a custom menu entry. The server is seeded with
 * three posts, only 901 sticky, and two custom recipe posts. The lazily built driver adds the
 * posts, the custom posts and a menu entry for them, then runs seed, so a test can change the
 * theme before its first use of app. Besides screen texts, the tests read the preference
 * blogViewType, which records whether the last post list showed as a list or a grid.
 */
package com.peldeno.app220990.content

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.peldeno.app220990.R
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.obj

/** The blog lists (sticky, recent in list and grid, custom posts) open from the app's start and their posts open. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BlogListsTest {
    /**
     * Runs after the posts and menu are seeded; empty by default.
     */
    private var seed: com.google.gson.JsonObject.() -> Unit = {}
    private val app by lazy { AppDriver {
        add("posts", JsonParser.parseString("""[
            {"id": 901, "slug": "summer-hours", "title": "Summer opening hours", "date": "2024-07-01T09:00:00", "author": "Team",
             "categories": [31], "sticky": true, "content": "<p>We open at ten every day in July.</p>"},
            {"id": 902, "slug": "scarf-folds", "title": "Three ways to fold a scarf", "date": "2024-06-20T09:00:00", "author": "Team",
             "categories": [32], "sticky": false, "content": "<p>Fold it in half, then twist it twice.</p>"},
            {"id": 903, "slug": "weavers", "title": "Meet our weavers", "date": "2024-06-10T09:00:00", "author": "Team",
             "categories": [31], "sticky": false, "content": "<p>Two looms in a small workshop.</p>"}]"""))
        obj("custom_posts").add("items", JsonParser.parseString("""[
            {"id": 951, "type": "recipes", "slug": "lemon-sorbet", "title": "Lemon sorbet", "date": "2024-06-05T09:00:00",
             "author": "Team", "terms": {"cuisines": [71]}, "content": "<p>Freeze lemon syrup and stir it every hour.</p>"},
            {"id": 952, "type": "recipes", "slug": "fig-jam", "title": "Fig jam", "date": "2024-05-05T09:00:00",
             "author": "Team", "terms": {"cuisines": [72]}, "content": "<p>Simmer figs with sugar until thick.</p>"}]"""))
        // One enabled custom_posts entry whose rest_base names the recipes type of the seeded
        // custom posts.
        customMenu("""[{"status": 1, "item_name": "Our recipes", "item_type": "custom_posts", "rest_base": "recipes"}]""")
        seed()
    } }

    @After
    fun stop() = app.stop()

    @Test
    fun stickyAndRecentPostListsOpenFromHomeInListAndGrid() {
        val home = app.launchHome()
        // Highlights is the home heading whose list, by the checks below, holds the sticky post
        // but not the others.
        app.runUntil { app.texts(home).contains("Highlights") }

        app.tapNear(home, "Highlights", R.id.cv_more_info)
        app.runUntil { app.topTexts(home).contains("Summer opening hours") }
        // Meet our weavers is not sticky, so it must be absent.
        assertFalse(app.topTexts(home).toString(), app.topTexts(home).contains("Meet our weavers"))
        app.tapOnTop(home, "Summer opening hours")
        app.runUntil { app.topTexts(home).any { it.contains("We open at ten") } }
        assertTrue(app.topTexts(home).toString(), app.topTexts(home).any { it.contains("We open at ten") })
        // The first back leaves the post, the second leaves the list for home.
        home.onBackPressedDispatcher.onBackPressed()
        home.onBackPressedDispatcher.onBackPressed()
        app.idle(home)

        app.tapNear(home, "Latest posts", R.id.cv_more_info)
        app.runUntil { app.topTexts(home).containsAll(listOf("Summer opening hours", "Three ways to fold a scarf", "Meet our weavers")) }
        // The grid button switches the list to two columns and stores grid as the view type.
        app.top(home).findViewById<View>(R.id.iv_grid)!!.performClick()
        app.runUntil { app.topTexts(home).contains("Meet our weavers") }
        val posts = app.top(home).findViewById<RecyclerView>(R.id.rv_posts)!!
        assertEquals(2, (posts.layoutManager as GridLayoutManager).spanCount)
        assertEquals("grid", home.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("blogViewType", ""))
        app.tapOnTop(home, "Meet our weavers")
        app.runUntil { app.topTexts(home).any { it.contains("Two looms") } }
        assertTrue(app.topTexts(home).toString(), app.topTexts(home).any { it.contains("Two looms") })
    }

    @Test
    fun customPostListOpensFromTheMenuAndItsPostsOpen() {
        val home = app.launchHome()
        app.openMenuEntry(home, "Our recipes")
        app.runUntil { app.topTexts(home).containsAll(listOf("Lemon sorbet", "Fig jam")) }
        // The list's title is the name of the menu entry.
        assertTrue(app.topTexts(home).toString(), app.topTexts(home).containsAll(listOf("Our recipes", "Lemon sorbet", "Fig jam")))

        app.tapOnTop(home, "Fig jam")
        app.runUntil { app.topTexts(home).any { it.contains("Simmer figs") } }
        assertTrue(app.topTexts(home).toString(), app.topTexts(home).any { it.contains("Simmer figs") })
    }

    /** A theme without post settings opens the custom post list and the recent posts as lists. */
    @Test
    fun aThemeWithoutPostSettingsOpensTheListsAsLists() {
        // Assigned before launchHome, the first use of app, so the theme is served without post
        // settings.
        seed = { obj("theme").obj("app_settings").remove("post_settings") }
        val home = app.launchHome()
        val prefs = home.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        app.openMenuEntry(home, "Our recipes")
        app.runUntil { app.topTexts(home).contains("Fig jam") }
        assertEquals("list", prefs.getString("blogViewType", ""))

        // Clears the value the recipes list left, so the next check sees only what the recent
        // posts list writes.
        prefs.edit().remove("blogViewType").commit()
        home.onBackPressedDispatcher.onBackPressed()
        app.idle(home)
        app.tapNear(home, "Latest posts", R.id.cv_more_info)
        app.runUntil { app.topTexts(home).contains("Meet our weavers") }
        assertEquals("list", prefs.getString("blogViewType", ""))
    }
}
