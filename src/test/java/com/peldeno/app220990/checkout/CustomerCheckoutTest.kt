/*
 * Runs the signed-in customer's checkout against the driver's server: reward-point redemption,
 * saved addresses, coupons, unpaid and paid orders, and order details. Every test signs Ana in
 * from the cart through anaWithApron, goes through checkout with CheckoutSteps, then reads the
 * placed order back from the server over HTTP and opens its payment URL to pay it. The seed turns
 * on the checkout login reminder and adds an active points plugin entry; one test adds more
 * through the lazily read seed.
 */
package com.peldeno.app220990.checkout

import com.peldeno.app220990.checkout.CheckoutSteps.Companion.checkoutLoginReminder
import com.peldeno.app220990.checkout.CheckoutSteps.Companion.product
import com.peldeno.app220990.testing.AppDriver
import com.google.gson.JsonParser
import com.google.android.material.textfield.TextInputEditText
import com.peldeno.app220990.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import android.os.Looper
import app.utils.PriceFormatter
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomerCheckoutTest {
    /**
     * Must be set before app is first used, since the lazy driver reads the seed only once.
     */
    private var seed: com.google.gson.JsonObject.() -> Unit = {}
    private val app by lazy {
        AppDriver {
            product(951, "Linen Apron", "24.50")
            checkoutLoginReminder()
            // Lists the points-and-rewards plugin among the store's active plugins; the
            // reward-point tests use this.
            getAsJsonObject("app").getAsJsonArray("active_plugins")
                .add(JsonParser.parseString("""{"plugin": "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php"}"""))
            seed()
        }
    }

    @After
    fun stop() = app.stop()

    /** Home → the apron in the cart → signed in as Ana from the cart → the cart again. */
    private fun anaWithApron(): CheckoutSteps {
        val guest = CheckoutSteps(app, app.launchHome())
        guest.addToCart("Linen Apron")
        // Signing in opens a new home window, so the steps go on with the returned CheckoutSteps,
        // not with guest.
        val shop = guest.signInFromCart("ana@shop.example", "ana-secret")
        shop.openCart()
        return shop
    }

    /** A customer turns reward points into a discount at the store's ratio; a number is needed. The next order after a paid one has neither that discount nor the earlier note. */
    @Test
    fun rewardPointsBecomeACartDiscount() {
        val shop = anaWithApron()
        app.tapOnTop(shop.home, "Redeem reward points")
        shop.assertShows("Redeem Rewards", "240 pts")
        shop.type(R.id.et_coupon, "many")
        app.tapOnTop(shop.home, "REDEEM POINTS")
        // A value that is not a number is refused with an error on the field itself.
        assertEquals("Minimum points to redeem is 0", (shop.view(R.id.et_coupon) as TextInputEditText).error)

        shop.type(R.id.et_coupon, "100")
        app.tapOnTop(shop.home, "REDEEM POINTS")
        // 100 points take 5,00 €, which matches the 240 points worth 12 in the next test (20
        // points per euro): 24,50 − 5,00 = 19,50 €.
        shop.assertShows("Rewards discount", "-5,00 €", "19,50 €")

        app.tapOnTop(shop.home, "CHECKOUT")
        shop.noteShippingAndPayment("Gift wrap, please", shipping = "Flat rate", payment = "Cash on delivery")
        // Order 1001 is the first order placed in this test, and opening its payment URL lets the
        // app see it as paid.
        shop.pay(shop.awaitOrder(1001))
        shop.assertShows("Thank you")
        app.tapOnTop(shop.home, "Back to home")
        shop.addToCart("Linen Apron")
        shop.openCart()
        shop.assertShows("24,50 €")
        assertFalse(app.topTexts(shop.home).toString(), "Rewards discount" in app.topTexts(shop.home))
        // The second checkout types no note, so an empty customer_note shows that the earlier note
        // was not carried over.
        listOf("CHECKOUT", "CONTINUE", "Continue", "Flat rate", "Continue", "Cash on delivery", "Continue").forEach { app.tapOnTop(shop.home, it) }
        assertEquals("", shop.awaitOrder(1002).get("customer_note").asString)
    }

    /** Without partial redemption the field is filled with the points the cart can take, locked, with their worth. */
    @Test
    fun withoutPartialRedemptionTheUsablePointsAreFilledIn() {
        // With partial redemption off, the app fills in the points itself and locks the field.
        seed = { getAsJsonObject("rewards_settings").addProperty("wc_points_rewards_partial_redemption_enabled", "no") }
        val shop = anaWithApron()
        app.tapOnTop(shop.home, "Redeem reward points")
        shop.assertShows("240 pts")
        val points = shop.view(R.id.et_coupon) as TextInputEditText
        // The field is filled after the points load, so the test waits for it to become disabled.
        app.runUntil { !points.isEnabled }
        assertEquals("240", points.text.toString())
        assertFalse(points.isEnabled)
        // 240 points are worth 12, so the worth text contains "12".
        assertTrue(app.topTexts(shop.home).toString(), app.topTexts(shop.home).any { "12" in it && "Worth" in it })
    }

    /** A customer's checkout opens the address step with their saved addresses and the update-account choice. */
    @Test
    fun customerCheckoutShowsTheirAddresses() {
        val shop = anaWithApron()
        shop.assertShows("Linen Apron")
        assertFalse("Sign in" in app.topTexts(shop.home))
        app.tapOnTop(shop.home, "CHECKOUT")
        // These are the signed-in customer's saved addresses; a guest's "Create an account" choice
        // must not show.
        shop.assertShows("My address", "Ana Ruiz", "Calle Mayor 5, Madrid, Madrid, Spain, 28013", "Update my account with these addresses")
        assertFalse("Create an account" in app.topTexts(shop.home))
        app.tapOnTop(shop.home, "CONTINUE")
        shop.assertShows("Additional information")
    }

    /** A customer's order with a coupon is theirs, with the coupon's discount, and is paid. */
    @Test
    fun customerOrderWithACouponIsTheirs() {
        val shop = anaWithApron()
        shop.click(com.peldeno.app220990.R.id.cv_apply_coupon)
        shop.type(com.peldeno.app220990.R.id.et_coupon, "summer10")
        app.tapOnTop(shop.home, "APPLY")
        shop.assertShows("Coupon applied successfully")
        shop.back()
        app.tapOnTop(shop.home, "CHECKOUT")
        shop.assertShows("Ana Ruiz")
        shop.noteShippingAndPayment("Gift wrap, please", shipping = "Flat rate", payment = "Cash on delivery")

        val order = shop.awaitOrder(1001)
        assertEquals(7, order.get("customer_id").asInt)
        assertEquals("summer10", order.getAsJsonArray("coupon_lines")[0].asJsonObject.get("code").asString)
        // 10% of 24.50 is 2.45, and the total 26.55 = 24.50 − 2.45 + the 4.50 flat rate.
        assertEquals("2.45", order.get("discount_total").asString)
        assertEquals("26.55", order.get("total").asString)
        assertEquals("Calle Mayor 5", order.getAsJsonObject("billing").get("address_1").asString)
        assertEquals("cod", order.get("payment_method").asString)
        shop.pay(order)
        shop.assertShows("Thank you")
    }

    /** An unpaid order fails after five minutes; My orders lists it with Pay now, which pays it. */
    @Test
    fun myOrdersListsAnUnpaidOrderAndPaysIt() {
        val shop = anaWithApron()
        app.tapOnTop(shop.home, "CHECKOUT")
        shop.assertShows("Ana Ruiz")
        shop.noteShippingAndPayment("", shipping = "Flat rate", payment = "Direct bank transfer")
        val order = shop.awaitOrder(1001)
        // Moves the main looper's clock ahead five minutes, so the app's wait for payment ends and
        // shows Failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        shop.assertShows("Failed")

        app.tapOnTop(shop.home, "My orders")
        // 29,00 € is 24,50 € plus the 4,50 € flat rate, and an unpaid order offers Pay now.
        shop.assertShows("My orders", "Order #1001", "pending", "29,00 €", "Pay now")
        // The expected date goes through the app's own formatter, so the check holds whatever
        // format it uses.
        assertTrue(app.topTexts(shop.home).contains(PriceFormatter.formatDate(order.get("date_created").asString)))
        assertFalse("No orders yet" in app.topTexts(shop.home))

        app.tapOnTop(shop.home, "Pay now")
        shop.pay(order)
        shop.assertShows("Thank you")
        // After payment the server's order moves from pending to processing.
        assertEquals("processing", shop.order(1001).get("status").asString)
    }

    /** A placed order's details: its number, status, payment, line, addresses, note and totals. */
    @Test
    fun orderDetailsShowThePlacedOrder() {
        val shop = anaWithApron()
        app.tapOnTop(shop.home, "CHECKOUT")
        shop.assertShows("Ana Ruiz")
        shop.noteShippingAndPayment("Ring twice", shipping = "Flat rate", payment = "Cash on delivery")
        shop.pay(shop.awaitOrder(1001))
        app.tapOnTop(shop.home, "View orders")
        app.tapOnTop(shop.home, "Order #1001")
        // Order details show prices in another format ("€29.00") than the cart does; €4.50 is the
        // shipping.
        shop.assertShows("Order details", "#1001", "processing", "Cash on delivery", "Linen Apron", "Ring twice", "€29.00", "€4.50")
        assertTrue(app.topTexts(shop.home).any { it.startsWith("Ana Ruiz") && "Calle Mayor 5" in it })
    }
}
