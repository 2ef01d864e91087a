/*
 * Opens a post from the latest posts list and checks its detail: the author and date line, the
 * body and a related posts view laid out on screen. Of the three seeded posts, 921 and 922 share
 * category 31 and 923 is in 32. So only 922 may appear as related to 921. The related post's card
 * is then opened to reach its own detail.
 */
package com.peldeno.app220990.content

import android.graphics.Rect
import android.widget.TextView
import com.google.gson.JsonParser
import com.peldeno.app220990.R
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * A post's detail shows the post and, on screen, the related posts of its categories; a related post opens.
 * A phone-sized screen, so that a related post's card fits below the post.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PostDetailTest {
    private val app = AppDriver {
        add("posts", JsonParser.parseString("""[
            {"id": 921, "slug": "indigo", "title": "Dyeing with indigo", "date": "2024-07-02T09:00:00", "author": "Lena",
             "categories": [31], "content": "<p>Dip the yarn nine times for a deep blue.</p>"},
            {"id": 922, "slug": "madder", "title": "Reds from madder root", "date": "2024-06-02T09:00:00", "author": "Lena",
             "categories": [31], "image": "images/madder.png", "content": "<p>Madder gives reds from coral to brick.</p>"},
            {"id": 923, "slug": "market", "title": "See us at the market", "date": "2024-05-02T09:00:00", "author": "Team",
             "categories": [32], "content": "<p>Every Saturday morning.</p>"}]"""))
    }

    @After
    fun stop() = app.stop()

    @Test
    fun postDetailShowsThePostAndItsRelatedPostsWhichOpen() {
        val home = app.launchHome()
        app.runUntil { app.texts(home).contains("Latest posts") }
        app.tapNear(home, "Latest posts", R.id.cv_more_info)
        app.tapOnTop(home, "Dyeing with indigo")

        // The author plus the date 2024-07-02T09:00:00, shown as 2 July, 2024.
        app.runUntil { app.topTexts(home).containsAll(listOf("Lena \u00b7 2 July, 2024", "Reds from madder root")) }
        assertTrue(app.topTexts(home).toString(), app.topTexts(home).any { it.contains("nine times") })
        // Idles so that layout runs before the related card's size is measured.
        app.idle(home)
        val related = app.top(home).findViewById<android.view.View>(R.id.related_blogs_view)!!
        val madder = app.find(related) { it is TextView && it.text.toString() == "Reds from madder root" }!!
        // getGlobalVisibleRect is true only when part of the view is visible on screen; a zero
        // height would mean it was laid out with no room.
        assertTrue("related post drawn with no height", madder.getGlobalVisibleRect(Rect()) && madder.height > 0)
        // Neither the post itself nor the post of the other category is among the related ones.
        assertNull(app.find(related) { it is TextView && it.text.toString() in listOf("Dyeing with indigo", "See us at the market") })

        app.tapOnTop(home, "Reds from madder root")
        app.runUntil { app.topTexts(home).any { it.contains("coral to brick") } }
        assertTrue(app.topTexts(home).toString(), app.topTexts(home).any { it.contains("coral to brick") })
    }
}
