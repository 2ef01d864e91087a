/*
 * Drives the product screen through AppDriver on a Robolectric home activity. Each test opens a
 * product from the Knitwear list, then checks the texts on the screen on top, changes variations,
 * follows the gallery, related products and review screens, or adds to the cart. The helpers poll
 * with runUntil instead of asserting at once, and on failure they report the texts that were
 * shown. The cart is read back from PreferenceCache, so the add-button tests check what the app
 * stored as well as what it shows.
 */
package com.peldeno.app220990.catalogue

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.network.api.PreferenceCache
import app.ui.NewReviewFragment
import app.ui.ProductDetailFragment
import app.ui.ProductGalleryFragment
import app.ui.ProductListFragment
import app.ui.ProductReviewsFragment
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
import org.robolectric.shadows.ShadowToast

/** The product screen: prices and stock, variations, gallery, related products, reviews and the add button. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductDetailTest {
    /**
     * A new driver is built per test instance and shut down in stop, so no state carries over
     * between tests.
     */
    private val app = AppDriver { catalogueStore() }

    @After
    fun stop() = app.stop()

    /**
     * The texts of the screen on top, in the order the driver collects them; several tests index
     * into this list by position.
     */
    private fun shown(home: HomeActivity) = app.texts(app.top(home))

    /**
     * Waits until text appears instead of checking once; on timeout the assertion message is the
     * full list of shown texts.
     */
    private fun expect(home: HomeActivity, text: String) =
        assertTrue(shown(home).toString(), app.runUntil { text in shown(home) })

    /**
     * The last fragment in the activity's manager, used to tell which screen is on top; app.top
     * gives a view instead.
     */
    private fun top(home: HomeActivity) = home.supportFragmentManager.fragments.last()

    /** The Knitwear list from home, then [product]'s screen. */
    private fun openProduct(product: String): HomeActivity {
        // Every test starts from a fresh home and waits for "Related products", so the product's
        // data has loaded before any check.
        val home = app.launchHome()
        app.tap(home, "Knitwear")
        expect(home, product)
        app.tapOnTop(home, product)
        assertTrue(app.runUntil { top(home) is ProductDetailFragment })
        expect(home, "Related products")
        return home
    }

    /** Chooses [option] for the attribute row that shows [current]: the row opens the option list. */
    private fun choose(home: HomeActivity, current: String, option: String) {
        app.tapOnTop(home, current)
        // Both conditions are needed: the option text alone could also match on the product
        // screen, so the wait also requires that the detail fragment is no longer on top.
        assertTrue(app.runUntil { app.find(app.top(home)) { it is TextView && it.text == option } != null && top(home) !is ProductDetailFragment })
        // The option's label and its RadioButton share a row, and the selection is made by
        // clicking the radio, not the label.
        val row = app.find(app.top(home)) { it is TextView && it.text == option }!!.parent as ViewGroup
        app.find(row) { it is RadioButton }!!.performClick()
        app.idle(home)
        // Picking an option closes the list; the next step needs the product screen back on top.
        assertTrue(app.runUntil { top(home) is ProductDetailFragment })
    }

    @Test
    fun theProductScreenShowsPricesStockAndDetails() {
        val home = openProduct("Wool Scarf")
        // The sale price and the regular price are both shown; 18,00 € is awaited first so that
        // the other checks run against a loaded screen.
        expect(home, "18,00 €")
        assertTrue(shown(home).toString(), "24,00 €" in shown(home))
        assertTrue(shown(home).toString(), "In stock" in shown(home))
        assertTrue(shown(home).toString(), "KNIT-2" in shown(home))
        app.screenshot(home, "product-detail")
    }

    /** The screen's add button. */
    private fun addButton(home: HomeActivity) = app.top(home).findViewById<View>(R.id.btn_add_cart)!!

    @Test
    fun aChosenVariationSetsPriceAndStockAndAnOutOfStockOneCantBeAdded() {
        val home = openProduct("Knit Sweater")
        expect(home, "48,00 €")
        // Moss is out of stock at 64,00 €, so pressing add must leave the stored cart empty.
        choose(home, "Ivory", "Moss")
        expect(home, "Out of stock")
        assertTrue(shown(home).toString(), "64,00 €" in shown(home))
        addButton(home).performClick()
        app.idle(home)
        assertTrue(PreferenceCache.getCartProducts(home).isEmpty())
        // Size M then gives a variation that has stock, and the low-stock text names the count, 2.
        choose(home, "S", "M")
        expect(home, "64,00 €")
        expect(home, "Only 2 left in stock")
    }

    @Test
    fun theGalleryShowsTheProductImages() {
        val home = openProduct("Knit Sweater")
        val pager = app.find(app.top(home)) { it is ViewPager2 } as ViewPager2
        // The pager is filled once the product's two images have loaded.
        assertTrue(app.runUntil { pager.adapter?.itemCount == 2 })
        var image: View = app.find(pager) { it is ImageView }!!
        // Climbs from the ImageView to the nearest ancestor with a click listener, because the
        // image itself may not be the view that opens the gallery.
        while (!image.hasOnClickListeners() && image.parent is View) image = image.parent as View
        image.performClick()
        assertTrue(app.runUntil { top(home) is ProductGalleryFragment })
        app.idle(home)
        val gallery = app.top(home)
        val pages = gallery.findViewById<ViewPager2>(R.id.view_pager)!!
        val thumbnails = gallery.findViewById<RecyclerView>(R.id.rv_all_product_images)!!
        assertEquals(2, pages.adapter!!.itemCount)
        assertEquals(2, thumbnails.adapter!!.itemCount)
        assertEquals(View.VISIBLE, thumbnails.visibility)
        // Tapping the second thumbnail must move the page pager to index 1.
        app.find(thumbnails.getChildAt(1)) { it is ImageView }!!.performClick()
        assertTrue(app.runUntil { pages.currentItem == 1 })
        gallery.findViewById<View>(R.id.cv_cancel)!!.performClick()
        assertTrue(app.runUntil { top(home) is ProductDetailFragment })
    }

    @Test
    fun relatedProductsShowTheirPricesAndOpen() {
        val home = openProduct("Knit Sweater")
        // Drops everything before the heading, so index 1 onward holds the first related product's
        // name, sale price and regular price.
        val related = shown(home).drop(shown(home).indexOf("Related products"))
        assertEquals(listOf("Wool Scarf", "18,00 €", "24,00 €"), related.subList(1, 4))
        // Opening the related product must show its own details; KNIT-2 is the scarf's code seen
        // in the first test.
        app.tapOnTop(home, "Wool Scarf")
        expect(home, "KNIT-2")
    }

    @Test
    fun reviewsAndTheRatingSummaryShow() {
        val home = openProduct("Knit Sweater")
        expect(home, "Warm and soft.")
        assertTrue(shown(home).toString(), "Itchy at the neck." in shown(home))
        app.tapOnTop(home, "All reviews")
        assertTrue(app.runUntil { top(home) is ProductReviewsFragment })
        expect(home, "2 reviews")
        expect(home, "Warm and soft.")
        val summary = shown(home)
        // From index 2 on, the summary lists the average, the review count, then each rating label
        // followed by its count; with two reviews this gives one Excellent, no Good and one
        // Average.
        assertEquals(listOf("4.0", "2 reviews", "Excellent", "1", "Good", "0", "Average", "1"), summary.subList(2, 10))
        assertTrue(summary.toString(), "Warm and soft." in summary && "Itchy at the neck." in summary)
    }

    @Test
    fun aWrittenReviewNeedsARatingAndThenShowsInTheReviews() {
        val home = openProduct("Knit Sweater")
        app.tapOnTop(home, "Write a review")
        assertTrue(app.runUntil { top(home) is NewReviewFragment })
        val form = app.top(home)
        form.findViewById<EditText>(R.id.et_name)!!.setText("Lea")
        form.findViewById<EditText>(R.id.et_email)!!.setText("lea@mail.example")
        form.findViewById<EditText>(R.id.et_review)!!.setText("Lovely wool.")
        app.tapOnTop(home, "Submit review")
        // Name, email and text are filled but the rating is not, so submitting gives a toast and
        // the form stays on top.
        assertEquals("Please choose a rating", ShadowToast.getTextOfLatestToast())
        assertTrue(top(home) is NewReviewFragment)

        // A rating of 4 lets the submit go through; the new review then shows as a third review
        // and moves Good from 0 to 1.
        form.findViewById<RatingBar>(R.id.rb_review)!!.rating = 4f
        app.tapOnTop(home, "Submit review")
        assertTrue(app.runUntil { top(home) is ProductDetailFragment })
        expect(home, "Lovely wool.")
        app.tapOnTop(home, "All reviews")
        expect(home, "3 reviews")
        expect(home, "Lea")
        assertEquals(listOf("Good", "1"), shown(home).subList(6, 8))
    }

    @Test
    fun theAddButtonPutsTheChosenVariationAndQuantityInTheCart() {
        val home = openProduct("Knit Sweater")
        expect(home, "48,00 €")
        choose(home, "Ivory", "Moss")
        choose(home, "S", "M")
        expect(home, "64,00 €")
        // One tap raises the quantity from 1 to 2, which the stored line records as the string
        // "2".
        app.top(home).findViewById<View>(R.id.iv_add_quantity)!!.performClick()
        app.idle(home)
        addButton(home).performClick()
        app.idle(home)
        val cart = PreferenceCache.getCartProducts(home)
        assertEquals(1, cart.size)
        // The stored line keeps the parent product id 960 and the chosen variation's id 9604, with
        // the variation's price 64.00.
        assertEquals(960, cart[0].id)
        assertEquals("9604", cart[0].variationId)
        assertEquals("64.00", cart[0].price)
        assertEquals("2", cart[0].quantity)

        app.top(home).findViewById<View>(R.id.iv_back)!!.performClick()
        assertTrue(app.runUntil { top(home) is ProductListFragment })
        // The list's cart badge counts lines, not units, so the two-unit line shows as 1.
        val badge = app.find(app.top(home)) { it.contentDescription == "cart count" } as TextView
        assertEquals("1", badge.text.toString())
    }
}
