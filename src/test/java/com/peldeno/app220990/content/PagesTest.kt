/*
 * Covers the pages list opened from home and the custom pages menu entry. The server holds six
 * generated pages and two terms of the cuisines taxonomy, each with one recipe. The tests tap
 * through list, item and detail, waiting with runUntil each time. They read the top screen's
 * texts, whose index 1 is the title.
 */
package com.peldeno.app220990.content

import com.google.gson.JsonParser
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

/** The pages list opens from the home section and a page opens; a custom pages entry of the menu lists its terms, whose posts open. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PagesTest {
    private val app = AppDriver {
        // Builds six pages: for it = 1 the page has id 131, title Care guide 1 and menu_order 1,
        // and so on up to id 136 for it = 6; the list check expects them in that order.
        add("pages", JsonParser.parseString((1..6).joinToString(",", "[", "]") {
            """{"id": ${130 + it}, "slug": "guide-$it", "title": "Care guide $it", "parent": 0, "menu_order": $it, "content": "<p>Care step number $it.</p>"}"""
        }))
        obj("custom_posts").apply {
            add("terms", JsonParser.parseString("""[
                {"id": 81, "taxonomy": "cuisines", "name": "Basque", "slug": "basque", "parent": 0},
                {"id": 82, "taxonomy": "cuisines", "name": "Galician", "slug": "galician", "parent": 0}]"""))
            add("items", JsonParser.parseString("""[
                {"id": 961, "type": "recipes", "slug": "pintxos", "title": "Three pintxos", "date": "2024-06-05T09:00:00",
                 "author": "Team", "terms": {"cuisines": [81]}, "content": "<p>Bread, a skewer and good anchovies.</p>"},
                {"id": 962, "type": "recipes", "slug": "octopus", "title": "Octopus with paprika", "date": "2024-05-05T09:00:00",
                 "author": "Team", "terms": {"cuisines": [82]}, "content": "<p>Boil, slice and dust with paprika.</p>"}]"""))
        }
        // A custom_pages entry that lists the terms of the cuisines taxonomy, whose posts are of
        // the recipes type.
        customMenu("""[{"status": 1, "item_name": "Regions", "item_type": "custom_pages", "rest_base": "cuisines",
            "post_type": "recipes", "slug": "cuisine", "individual_selected_item_id": "0"}]""")
    }

    @After
    fun stop() = app.stop()

    @Test
    fun allPagesOpenFromHomeAndAPageOpens() {
        val home = app.launchHome()
        app.tap(home, "View all pages")
        app.runUntil { app.topTexts(home).contains("Care guide 6") }
        // Only the Care guide rows are compared, so other texts on the screen don't affect the
        // order check.
        assertEquals((1..6).map { "Care guide $it" }, app.topTexts(home).filter { it.startsWith("Care guide") })

        app.tapOnTop(home, "Care guide 5")
        app.runUntil { app.topTexts(home).any { it.contains("Care step number 5.") } }
        assertEquals("Care guide 5", app.topTexts(home)[1])
        assertTrue(app.topTexts(home).toString(), app.topTexts(home).any { it.contains("Care step number 5.") })
    }

    @Test
    fun customPagesOpenFromTheMenuAndATermListsItsPosts() {
        val home = app.launchHome()
        app.openMenuEntry(home, "Regions")
        app.runUntil { app.topTexts(home).containsAll(listOf("Basque", "Galician")) }
        assertEquals("Regions", app.topTexts(home)[1])

        app.tapOnTop(home, "Basque")
        app.runUntil { app.topTexts(home).contains("Three pintxos") }
        assertEquals("Basque", app.topTexts(home)[1])
        // Octopus with paprika has term 82, not Basque's 81.
        assertFalse(app.topTexts(home).toString(), app.topTexts(home).contains("Octopus with paprika"))

        app.tapOnTop(home, "Three pintxos")
        app.runUntil { app.topTexts(home).any { it.contains("good anchovies") } }
        assertTrue(app.topTexts(home).toString(), app.topTexts(home).any { it.contains("good anchovies") })
    }
}
