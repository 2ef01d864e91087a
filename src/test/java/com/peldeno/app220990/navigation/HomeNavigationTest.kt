/*
 * Exercises the home window's bottom bar and the back key. The seed renames product 204 so the
 * home list has a known text to tap, and replaces the bottom menu with four items, one with status
 * 0. The first test expects only the three enabled tabs, in server order, and follows a product
 * into the cart until the Basket label gains a count. The second test presses back with the drawer
 * open, and then through the fragment stack until the activity finishes.
 */
package com.peldeno.app220990.navigation

import android.view.Gravity
import app.ui.AboutFragment
import app.ui.HomeFragment
import app.ui.ProductCategoryFragment
import app.ui.ProductDetailFragment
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

/** The home window's bottom bar (the server's tabs, the cart badge), and back with the side menu open. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeNavigationTest {
    private val app = AppDriver {
        // first throws if no product has id 204, so this test depends on that entry in the default
        // store file.
        getAsJsonArray("products").map { it.asJsonObject }.first { it.get("id").asInt == 204 }.addProperty("name", "Linen market bag")
        getAsJsonObject("theme").getAsJsonObject("app_settings").getAsJsonObject("bottom_menu").add("bottom_menu_items", JsonParser.parseString("""[
            {"status": 1, "item_name": "Start", "item_type": "home"},
            {"status": 1, "item_name": "Departments", "item_type": "product_categories"},
            {"status": 0, "item_name": "Hidden tab", "item_type": "blogs"},
            {"status": 1, "item_name": "Basket", "item_type": "cart"}]"""))
    }

    @After
    fun stop() = app.stop()

    @Test
    fun bottomBarShowsTheServersTabsAndItsCartBadgeFollowsTheCart() {
        val home = app.launchHome()
        // texts collects only visible views, depth first, so the missing status 0 tab shows it was
        // not displayed, and the order follows the JSON order.
        assertEquals(listOf("Start", "Departments", "Basket"), app.texts(home.mBinding.bottomMenu))

        app.tap(home, "Departments")
        val departments = app.topScreen<ProductCategoryFragment>(home, "Clothing")
        assertTrue(app.texts(departments.requireView()).toString(), "\u2630" in app.texts(departments.requireView()))
        // Switching tabs is expected to replace the screen without adding to the back stack, so
        // the count stays 0.
        assertEquals(0, home.supportFragmentManager.backStackEntryCount)

        app.tap(home, "Start")
        val start = app.topScreen<HomeFragment>(home, "Linen market bag")
        app.tap(home, start.requireView(), "Linen market bag")
        val detail = app.topScreen<ProductDetailFragment>(home, "Add to cart")
        app.tap(home, detail.requireView(), "Add to cart")
        // The cart update arrives asynchronously, so the label is polled; runUntil gives up after
        // 300 rounds, and the next assertEquals then reports the failure.
        app.runUntil { "Basket (1)" in app.texts(home.mBinding.bottomMenu) }
        assertEquals(listOf("Start", "Departments", "Basket (1)"), app.texts(home.mBinding.bottomMenu))
    }

    @Test
    fun backClosesTheSideMenuThenPopsTheStack() {
        val home = app.launchHome()
        app.openSideMenu(home)
        app.back(home)
        // The drawer closes with an animation, so each round draws the window to move it along
        // before checking.
        app.runUntil { app.draw(home); !home.mBinding.drawerLayout.isDrawerOpen(Gravity.START) }
        assertFalse(home.mBinding.drawerLayout.isDrawerOpen(Gravity.START))
        assertFalse(home.isFinishing)
        app.topScreen<HomeFragment>(home)

        app.openSideMenu(home)
        app.tap(home, "About")
        app.topScreen<AboutFragment>(home)
        // About, opened from the drawer, adds exactly one back stack entry, unlike the tab switch
        // in the other test.
        assertEquals(1, home.supportFragmentManager.backStackEntryCount)
        app.back(home)
        app.topScreen<HomeFragment>(home)
        assertFalse(home.isFinishing)
        // With the stack empty, back reaches the activity itself, which is expected to finish.
        app.back(home)
        assertTrue(home.isFinishing)
    }
}
