/*
 * Checks that each kind of entry in the store's first menu opens the matching screen with content
 * from the seed. The seed renames a product and a post, gives a post and a page known content, and
 * replaces the first menu's items with five entries. These are a product category, a post
 * category, a page, a post and a custom link, alongside two added secondary items. The test checks
 * all seven labels in the drawer, then taps each one, expects a particular fragment showing seeded
 * text, and goes back. The drawer is reopened before each tap.
 */
package com.peldeno.app220990.navigation

import app.ui.BlogListFragment3
import app.ui.BlogPostDetailFragment
import app.ui.ProductCategoryFragment
import app.ui.ProductListFragment
import app.ui.WebViewFragment2
import com.appmysite.baselibrary.webview.AMSWebView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The side menu, opened from the title bar: the server's menu entries, each kind opening its screen with its data. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SideMenuTest {
    private val app = AppDriver {
        // item throws NoSuchElementException when no entry in the named list has that id, so every
        // edit below needs that id in the default store.
        fun item(list: String, id: Int) = getAsJsonArray(list).map { it.asJsonObject }.first { it.get("id").asInt == id }
        item("products", 207).addProperty("name", "Brass reading lamp")
        item("posts", 304).addProperty("title", "Diary: a shop by the sea")
        item("posts", 302).addProperty("content", "<p>Soak the knit in lukewarm water.</p>")
        item("pages", 101).addProperty("content", "<p>Founded by two tailors in a garage.</p>")
        // Only the first menu's items are replaced; each entry's object_id is given as a string,
        // and the custom entry carries a url instead.
        getAsJsonArray("menus")[0].asJsonObject.add("items", JsonParser.parseString("""[
            {"title": "Lamps", "type": "taxonomy", "object": "product_cat", "object_id": "15"},
            {"title": "Shop diary", "type": "taxonomy", "object": "category", "object_id": "31"},
            {"title": "Our story", "type": "post_type", "object": "page", "post_type": "page", "object_id": "101"},
            {"title": "Wool care", "type": "post_type", "object": "post", "post_type": "post", "object_id": "302"},
            {"title": "Workshop tour", "type": "custom", "object": "custom", "url": "https://workshop.shop.example/tour"}]"""))
        getAsJsonObject("theme").getAsJsonObject("app_settings").getAsJsonObject("menu").add("secondary_menu", JsonParser.parseString("""[
            {"status": 1, "item_name": "Journal", "item_type": "blogs"},
            {"status": 1, "item_name": "All departments", "item_type": "product_categories"}]"""))
    }

    @After
    fun stop() = app.stop()

    @Test
    fun eachMenuEntryKindOpensItsScreenWithItsData() {
        val home = app.launchHome()
        app.openSideMenu(home)
        val drawer = app.texts(home.mBinding.sideMenuContainer)
        for (entry in listOf("Lamps", "Shop diary", "Our story", "Wool care", "Workshop tour", "Journal", "All departments")) {
            assertTrue(drawer.toString(), entry in drawer)
        }

        app.tap(home, "Lamps")
        val products = app.texts(app.topScreen<ProductListFragment>(home, "Brass reading lamp").requireView())
        // The renamed lamp shows and "Classic Tee" does not, so the screen must list a selection
        // rather than the whole catalogue.
        assertFalse(products.toString(), products.any { it.contains("Classic Tee") })
        app.back(home)

        app.openSideMenu(home)
        app.tap(home, "Shop diary")
        val posts = app.texts(app.topScreen<BlogListFragment3>(home, "Diary: a shop by the sea").requireView())
        // Likewise the seeded diary post shows while "A guide to layering" is expected to be
        // absent from this category's list.
        assertFalse(posts.toString(), posts.any { it.contains("A guide to layering") })
        app.back(home)

        app.openSideMenu(home)
        app.tap(home, "Our story")
        // A page and a post both open BlogPostDetailFragment, so the seeded content text is what
        // tells which one was loaded.
        app.topScreen<BlogPostDetailFragment>(home, "Founded by two tailors in a garage.")
        app.back(home)

        app.openSideMenu(home)
        app.tap(home, "Wool care")
        app.topScreen<BlogPostDetailFragment>(home, "Soak the knit in lukewarm water.")
        app.back(home)

        app.openSideMenu(home)
        app.tap(home, "Workshop tour")
        // The fragment's AMSWebView is found by type, and its inner webView's shadow records the
        // last URL it was asked to load.
        val web = app.find(app.topScreen<WebViewFragment2>(home).requireView()) { it is AMSWebView } as AMSWebView
        assertEquals("https://workshop.shop.example/tour", shadowOf(web.webView).lastLoadedUrl)
        app.back(home)

        app.openSideMenu(home)
        app.tap(home, "Journal")
        // Journal is checked twice: once by its title, then by a post title from the default
        // store, showing the list has loaded.
        app.topScreen<BlogListFragment3>(home, "Journal")
        app.topScreen<BlogListFragment3>(home, "How to wash wool")
        app.back(home)

        app.openSideMenu(home)
        app.tap(home, "All departments")
        app.topScreen<ProductCategoryFragment>(home, "All departments")
        app.topScreen<ProductCategoryFragment>(home, "Clothing")
    }
}
