/*
 * Checks the cart screen end to end: lines and totals in the store's price format, quantity
 * changes and removal, a separate tax row, and applying or refusing coupons. Each test adds
 * products from home through CheckoutSteps, opens the cart and reads the amount views by id;
 * persistence is checked in the app's shared preferences. Per-test store changes go through seed,
 * which the lazy driver reads only when app is first used.
 */
package com.peldeno.app220990.checkout

import android.app.AlertDialog
import com.peldeno.app220990.R
import com.peldeno.app220990.checkout.CheckoutSteps.Companion.product
import com.peldeno.app220990.checkout.CheckoutSteps.Companion.setting
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CartTest {
    /**
     * Extra store data for one test; it must be set before the first use of app, because the lazy
     * driver reads it only once.
     */
    private var seed: com.google.gson.JsonObject.() -> Unit = {}
    private val app by lazy {
        AppDriver {
            // 1234.50 tests the thousand separator: together with 24.50 the subtotal is 1259.00,
            // shown as "1.259,00 €".
            product(961, "Desk Lamp", "1234.50")
            product(962, "Linen Apron", "24.50")
            seed()
        }
    }

    @After
    fun stop() = app.stop()

    /**
     * Each call launches a new home activity on the same driver.
     */
    private fun shopper() = CheckoutSteps(app, app.launchHome())

    private fun text(shop: CheckoutSteps, id: Int) = (shop.view(id) as android.widget.TextView).text.toString()

    /** The cart shows its lines, subtotal and total in the store's format (thousand ".", decimal ","). */
    @Test
    fun cartShowsItsLinesAndTotalsInTheStoresFormat() {
        val shop = shopper()
        shop.addToCart("Desk Lamp")
        shop.addToCart("Linen Apron")
        shop.openCart()
        shop.assertShows("Desk Lamp", "1.234,50 €", "Linen Apron", "24,50 €")
        assertEquals("1.259,00 €", text(shop, R.id.tv_subtotal_amount))
        assertEquals("1.259,00 €", text(shop, R.id.tv_total_amount))
    }

    /** A line's quantity changes the totals and is kept; removing the last line shows the empty cart and the recently viewed products. */
    @Test
    fun quantityChangesTheTotalsAndRemovingTheLastLineEmptiesTheCart() {
        val shop = shopper()
        shop.addToCart("Linen Apron")
        shop.openCart()
        shop.click(R.id.iv_cart_plus)
        assertEquals("49,00 €", text(shop, R.id.tv_subtotal_amount))
        assertEquals("49,00 €", text(shop, R.id.tv_total_amount))
        // The cart is stored as JSON under "cart_products", with the quantity kept as a string.
        assertTrue(shop.home.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getString("cart_products", "")!!.contains("\"quantity\":\"2\""))

        shop.click(R.id.iv_cart_remove)
        // Removing a line asks for confirmation; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shop.assertShows("Your cart is empty", "Recently viewed", "Linen Apron")
        // After the last line is removed, the stored cart is the empty JSON list.
        assertEquals("[]", shop.home.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getString("cart_products", ""))
    }

    /** With prices shown without tax the cart adds the tax as its own row, for every unit. */
    @Test
    fun taxIsItsOwnRowWhenTheCartShowsPricesWithoutTax() {
        // Cart prices are set to be shown without tax, with a 21% rate.
        seed = {
            setting("woocommerce_tax_display_cart", "excl")
            addProperty("tax_rate", "21")
        }
        val shop = shopper()
        shop.addToCart("Linen Apron")
        shop.openCart()
        shop.assertShows("Tax")
        assertEquals("24,50 €", text(shop, R.id.tv_subtotal_amount))
        // 21% of 24,50 € is 5,145 €, shown as +5,15 €, and the total is 24,50 + 5,15 = 29,65 €.
        assertEquals("+5,15 €", text(shop, R.id.tv_cart_tax_amount))
        assertEquals("29,65 €", text(shop, R.id.tv_total_amount))

        shop.click(R.id.iv_cart_plus)
        assertEquals("49,00 €", text(shop, R.id.tv_subtotal_amount))
        // Two units give +10,30 €, twice the rounded 5,15 €, not 21% of 49,00 € (10,29 €); so the
        // tax is rounded per unit before it is multiplied.
        assertEquals("+10,30 €", text(shop, R.id.tv_cart_tax_amount))
        assertEquals("59,30 €", text(shop, R.id.tv_total_amount))
    }

    /** A coupon the store has takes its discount off the total; removing it puts the total back. */
    @Test
    fun couponIsAppliedAndRemoved() {
        val shop = shopper()
        shop.addToCart("Linen Apron")
        shop.openCart()
        shop.click(R.id.cv_apply_coupon)
        shop.type(R.id.et_coupon, "summer10")
        app.tapOnTop(shop.home, "APPLY")
        shop.assertShows("Coupon applied successfully", "summer10")
        // The same code with a trailing space must count as the coupon already applied, so the
        // comparison has to ignore that space.
        shop.type(R.id.et_coupon, "summer10 ")
        app.tapOnTop(shop.home, "APPLY")
        shop.assertShows("Coupon Already Applied")
        shop.back()
        shop.assertShows("Coupon discount")
        // summer10 takes 10%: 2,45 € of 24,50 €, leaving 22,05 €.
        assertEquals("-2,45 €", text(shop, R.id.tv_coupon_discount_amount))
        assertEquals("22,05 €", text(shop, R.id.tv_total_amount))

        // This control removes the coupon; the discount row goes away and the total returns to the
        // subtotal.
        shop.click(R.id.iv_coupon_discount)
        assertTrue("Coupon discount" !in app.topTexts(shop.home))
        assertEquals("24,50 €", text(shop, R.id.tv_total_amount))
    }

    /** No code, a code the store doesn't have, and a cart under a coupon's minimum amount are refused. */
    @Test
    fun couponsThatDoNotApplyAreRefused() {
        val shop = shopper()
        shop.addToCart("Linen Apron")
        shop.openCart()
        shop.click(R.id.cv_apply_coupon)
        // Applying with an empty field is refused before any store lookup.
        app.tapOnTop(shop.home, "APPLY")
        shop.assertShows("Please enter a coupon code")
        shop.type(R.id.et_coupon, "nosuchcode")
        app.tapOnTop(shop.home, "APPLY")
        shop.assertShows("Invalid coupon code.")
        shop.type(R.id.et_coupon, "save15")
        app.tapOnTop(shop.home, "APPLY")
        // The cart of 24,50 € is under save15's minimum, and the message shows the code in
        // capitals.
        shop.assertShows("SAVE15 can not be applied")
        shop.back()
        assertTrue("Coupon discount" !in app.topTexts(shop.home))
        assertEquals("24,50 €", text(shop, R.id.tv_total_amount))
    }
}
