/*
 * Walks the catalogue from a launched home window: categories, a paged list, search, filter, sort
 * and the list cards' cart buttons, all against the catalogueStore seed. The helpers read from
 * app.top(home), the screen on top, and wait with runUntil, since screens and lists fill after a
 * tap returns. Expected numbers follow from the seed: Sock i costs 10+i, so Sock 27 costs 37,00 €
 * and is the newest, and every third sock is Red. A list shows 20 products at first and reaches 27
 * after a scroll near its end.
 */
package com.peldeno.app220990.catalogue

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.network.api.PreferenceCache
import app.ui.ProductDetailFragment
import app.ui.ProductFilterFragment
import app.ui.SearchFragment
import app.ui.SortFragment
import com.peldeno.app220990.R
import com.peldeno.app220990.testing.AppDriver
import com.peldeno.app220990.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Categories, product lists, search, filter, sort and the list cards' cart buttons, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CatalogueListTest {
    private val app = AppDriver { catalogueStore() }

    @After
    fun stop() = app.stop()

    /**
     * All texts of the screen on top, in view order; the other helpers search this list.
     */
    private fun shown(home: HomeActivity) = app.texts(app.top(home))

    /** Waits until the screen on top shows [text]; fails with what it shows. */
    private fun expect(home: HomeActivity, text: String) =
        assertTrue(shown(home).toString(), app.runUntil { text in shown(home) })

    /** The name on the list's first card shown. */
    private fun firstProduct(home: HomeActivity) = shown(home).first { it.matches(Regex("Sock \\d+")) }

    /**
     * The first RecyclerView on the screen on top; the cast fails if there is none.
     */
    private fun list(home: HomeActivity) = app.find(app.top(home)) { it is RecyclerView } as RecyclerView

    /** The Socks list from the home screen's category tile. */
    private fun openSocks(): HomeActivity {
        val home = app.launchHome()
        app.tap(home, "Socks")
        expect(home, "Sock 27")
        return home
    }

    @Test
    fun categoriesOpenTheirSubCategoriesAndProducts() {
        val home = app.launchHome()
        var section: View = app.viewWithText(home, "Shop by category")
        // Climbs from the section's title until an ancestor holds the cv_more_info view, so the
        // tap lands on that section's own control.
        while (section.findViewById<View>(R.id.cv_more_info) == null) section = section.parent as View
        section.findViewById<View>(R.id.cv_more_info)!!.performClick()
        expect(home, "Product Categories")
        app.tapOnTop(home, "Gifts")
        expect(home, "Cards")
        // Mugs and Cards both sit under Gifts (parent 50) in the seed.
        assertTrue(shown(home).toString(), "Mugs" in shown(home))
        app.tapOnTop(home, "Cards")
        expect(home, "Gift Card")
        assertTrue(shown(home).toString(), "25,00 €" in shown(home))
        // Gift Mug belongs to Mugs, so the Cards list must not show it.
        assertFalse(shown(home).toString(), "Gift Mug" in shown(home))
    }

    @Test
    fun aListPagesOnAndAFirstPageCardStillOpensItsProduct() {
        val home = openSocks()
        val card = shown(home).indexOf("Sock 27")
        // A card's texts come as name, price, then button, so the three entries after the name's
        // index are its whole card.
        assertEquals(listOf("Sock 27", "37,00 €", "Add to cart"), shown(home).subList(card, card + 3))
        app.screenshot(home, "product-list")
        val list = list(home)
        // Scrolling near the end of the first 20 items loads the other 7, giving 27.
        list.scrollToPosition(19)
        assertTrue(app.runUntil { list.adapter!!.itemCount == 27 })
        list.scrollToPosition(26)
        expect(home, "Sock 01")
        list.scrollToPosition(0)
        app.tapOnTop(home, "Sock 27")
        // The last fragment added is the screen on top, so the tap must have pushed a product
        // detail.
        assertTrue(app.runUntil { home.supportFragmentManager.fragments.last() is ProductDetailFragment })
        expect(home, "Sock 27")
        expect(home, "37,00 €")
    }

    /** Types [query] in the search screen's field and searches. */
    private fun search(home: HomeActivity, query: String) {
        // Waits for the search screen before typing, since the field is read from the screen on
        // top.
        assertTrue(app.runUntil { home.supportFragmentManager.fragments.last() is SearchFragment })
        val field = app.find(app.top(home)) { it is EditText } as EditText
        field.setText(query)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        app.idle(home)
    }

    @Test
    fun searchShowsTheMatchingProductsOrNone() {
        val home = app.launchHome()
        app.tap(home, "\uD83D\uDD0D")
        search(home, "Sock 2")
        expect(home, "Sock 27")
        // "Sock 2" matches Sock 20 to Sock 27, which is 8 products; "Sock 02" does not contain it,
        // and Sock 19 is left out.
        assertTrue(app.runUntil { list(home).adapter!!.itemCount == 8 })
        assertFalse(shown(home).toString(), "Sock 19" in shown(home) || "Nothing found" in shown(home))

        app.tapOnTop(home, "\uD83D\uDD0D")
        search(home, "Zebra")
        expect(home, "Zebra")
        // The condition never holds, so this simply runs until runUntil gives up. A late answer
        // has that long to fill the list before the count is checked.
        app.runUntil { false }
        assertEquals(0, list(home).adapter!!.itemCount)
        expect(home, "Nothing found")
        assertFalse(shown(home).toString(), shown(home).any { it.startsWith("Sock") })
    }

    /** Taps [text] until [opened] is the screen on top (the filter button waits for the list's filters). */
    private fun open(home: HomeActivity, text: String, opened: Class<*>) =
        assertTrue(app.runUntil { app.tapOnTop(home, text); opened.isInstance(home.supportFragmentManager.fragments.last()) })

    @Test
    fun aFilterShowsOnlyTheProductsWithTheChosenTerm() {
        val home = openSocks()
        open(home, "Filter", ProductFilterFragment::class.java)
        app.tapOnTop(home, "Clear")
        // Clear must leave the filter screen open.
        assertTrue(home.supportFragmentManager.fragments.last() is ProductFilterFragment)
        app.tapOnTop(home, "Colour")
        app.tapOnTop(home, "Red")
        app.tapOnTop(home, "\u2190")
        app.tapOnTop(home, "APPLY")
        // The label's text changes once a filter is applied.
        expect(home, "Filter \u2022")
        // Red is colours[i % 3] with remainder 0: Sock 03, 06 … 27, which is 9 products; Sock 24
        // is Red and Sock 26 is Green.
        assertTrue(app.runUntil { list(home).adapter!!.itemCount == 9 })
        expect(home, "Sock 24")
        assertFalse(shown(home).toString(), "Sock 26" in shown(home))
    }

    @Test
    fun aSortOrdersTheList() {
        val home = openSocks()
        open(home, "Sort", SortFragment::class.java)
        app.tapOnTop(home, "Sort by price (asc)")
        expect(home, "Sort \u2022")
        expect(home, "Sock 01")
        assertEquals("Sock 01", firstProduct(home))
        // The price is the entry right after the name, as in the card layout checked above; Sock
        // 01 costs 10+1.
        assertEquals("11,00 €", shown(home)[shown(home).indexOf("Sock 01") + 1])
    }

    @Test
    fun aNewListAndTheSearchStartWithoutTheFilterAndSortOfAnEarlierList() {
        val home = openSocks()
        open(home, "Sort", SortFragment::class.java)
        app.tapOnTop(home, "Sort by price (asc)")
        expect(home, "Sock 01")
        open(home, "Filter", ProductFilterFragment::class.java)
        app.tapOnTop(home, "Colour")
        app.tapOnTop(home, "Red")
        app.tapOnTop(home, "\u2190")
        app.tapOnTop(home, "APPLY")
        // Price ascending over Red socks puts Sock 03 first.
        expect(home, "Sock 03")

        app.tapOnTop(home, "\uD83D\uDD0D")
        search(home, "Sock")
        assertTrue(app.runUntil { list(home).adapter!!.itemCount == 20 })
        expect(home, "Sock 27")
        // Plain labels show that the search list carries no filter or sort over from the Socks
        // list.
        assertTrue(shown(home).toString(), "Filter" in shown(home) && "Sort" in shown(home))
        open(home, "Sort", SortFragment::class.java)
        app.tapOnTop(home, "Sort by price (desc)")
        expect(home, "Sort \u2022")
        app.tapOnTop(home, "\u2190")
        app.tapOnTop(home, "\u2190")
        app.tapOnTop(home, "\u2190")

        app.tap(home, "Socks")
        assertTrue(app.runUntil { list(home).adapter!!.itemCount == 20 })
        // Sock 27 first means the default newest-first order, not the descending price sort set on
        // the search list.
        assertEquals("Sock 27", firstProduct(home))
        assertTrue(shown(home).toString(), "Filter" in shown(home) && "Sort" in shown(home))
    }

    /** The title bar's cart count, or null while it is hidden. */
    private fun badge(home: HomeActivity): String? =
        (app.find(app.top(home)) { it.contentDescription == "cart count" } as? android.widget.TextView)?.text?.toString()

    @Test
    fun aCardAddsToTheCartAndStepsItsQuantity() {
        val home = openSocks()
        val list = list(home)
        list.scrollToPosition(19)
        assertTrue(app.runUntil { list.adapter!!.itemCount == 27 })
        list.scrollToPosition(0)
        expect(home, "Sock 27")
        app.tapOnTop(home, "Add to cart")
        var cart = PreferenceCache.getCartProducts(home)
        // Sock 27's id is 900 + 27; the cart keeps the price as "37.00" and the quantity as text.
        assertEquals(listOf(927), cart.map { it.id })
        assertEquals("37.00", cart[0].price)
        assertEquals("1", cart[0].quantity)
        assertEquals("1", badge(home))

        app.tapOnTop(home, "+")
        assertEquals("2", PreferenceCache.getCartProducts(home)[0].quantity)
        expect(home, "2")
        // The badge stays "1" while the line's quantity is 2.
        assertEquals("1", badge(home))

        app.tapOnTop(home, "\u2212")
        app.tapOnTop(home, "\u2212")
        // Two decrements from 2 empty the cart; the badge then hides and the card shows its add
        // button again.
        assertTrue(PreferenceCache.getCartProducts(home).isEmpty())
        assertEquals(null, badge(home))
        expect(home, "Add to cart")
    }
}
