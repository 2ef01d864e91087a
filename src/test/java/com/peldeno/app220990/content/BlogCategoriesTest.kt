/*
 * Follows the blog categories from the home screen down to a post, against a server seeded with
 * two top-level categories and one post in each. The dashboard's blog_categories section is given
 * a new label so its heading can be found and tapped. Each step waits with runUntil for its text
 * and then reads the top screen's texts, where index 1 is the screen title.
 */
package com.peldeno.app220990.content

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
import server.arr
import server.obj

/** The blog categories open from the home section, under its heading; a category lists its own posts, under its name. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BlogCategoriesTest {
    private val app = AppDriver {
        add("blog_categories", JsonParser.parseString("""[
            {"id": 41, "name": "Workshop diaries", "slug": "workshop", "parent": 0},
            {"id": 42, "name": "Gift ideas", "slug": "gifts", "parent": 0}]"""))
        add("posts", JsonParser.parseString("""[
            {"id": 911, "slug": "new-loom", "title": "A new loom arrives", "date": "2024-07-01T09:00:00", "author": "Team",
             "categories": [41], "content": "<p>It took four people to carry it in.</p>"},
            {"id": 912, "slug": "gifts-under-20", "title": "Gifts under 20 euros", "date": "2024-06-01T09:00:00", "author": "Team",
             "categories": [42], "content": "<p>Small things people keep.</p>"}]"""))
        // first throws if the dashboard has no blog_categories item; the label set here is the
        // heading the test looks for on home.
        arr("dashboard").map { it.asJsonObject }.first { it.get("item_type").asString == "blog_categories" }.addProperty("label", "Read by topic")
    }

    @After
    fun stop() = app.stop()

    @Test
    fun categoriesOpenFromHomeAndACategoryListsItsPosts() {
        val home = app.launchHome()
        app.runUntil { app.texts(home).contains("Read by topic") }

        // Taps the more-info card near the heading, which opens the category list.
        app.tapNear(home, "Read by topic", R.id.cv_more_info)
        app.runUntil { app.topTexts(home).containsAll(listOf("Workshop diaries", "Gift ideas")) }
        // Index 1 is the screen title, after the back button's text at index 0.
        assertEquals("Read by topic", app.topTexts(home)[1])

        app.tapOnTop(home, "Workshop diaries")
        app.runUntil { app.topTexts(home).contains("A new loom arrives") }
        assertEquals("Workshop diaries", app.topTexts(home)[1])
        // Post 912 is only in category 42, so Workshop diaries, category 41, must not list it.
        assertFalse(app.topTexts(home).toString(), app.topTexts(home).contains("Gifts under 20 euros"))

        app.tapOnTop(home, "A new loom arrives")
        app.runUntil { app.topTexts(home).any { it.contains("four people") } }
        assertTrue(app.topTexts(home).toString(), app.topTexts(home).any { it.contains("four people") })
    }
}
