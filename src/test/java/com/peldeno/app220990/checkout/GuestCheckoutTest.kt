/*
 * Drives a guest through the checkout against a seeded server: cart, address step, billing and
 * shipping forms, shipping and payment methods, order creation and the payment page. Every test
 * starts from inCart, which opens home, adds the one seeded product and shows the cart.
 * CheckoutSteps then taps, types and checks what the top screen shows. The server's orders and the
 * app's shared preferences are read back to confirm what was sent and stored. A test may set seed
 * to change the server data, but only before app is first touched, because app is built lazily
 * with the product and then seed.
 */
package com.peldeno.app220990.checkout

import android.os.Looper
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.peldeno.app220990.R
import com.peldeno.app220990.checkout.CheckoutSteps.Companion.product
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GuestCheckoutTest {
    /**
     * Extra changes to the server's JSON, run after the apron is added; by default it changes
     * nothing.
     */
    private var seed: JsonObject.() -> Unit = {}
    /**
     * Lazy so that a test can assign seed first; the first use of app, usually through inCart,
     * builds the driver with the data as it stands then.
     */
    private val app by lazy {
        AppDriver {
            product(951, "Linen Apron", "24.50")
            seed()
        }
    }

    /**
     * Runs after each test and touches app, so a test that never used it still builds a driver
     * before it is stopped.
     */
    @After
    fun stop() = app.stop()

    /** Home → the apron in the cart → the cart on screen. */
    private fun inCart(): CheckoutSteps {
        // The steps object wraps the driver and the launched home activity, whose preferences and
        // screens the later checks read.
        val shop = CheckoutSteps(app, app.launchHome())
        shop.addToCart("Linen Apron")
        shop.openCart()
        return shop
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; the checks read the cart and the locally kept addresses from
     * this store.
     */
    private fun prefs(shop: CheckoutSteps) = shop.home.getSharedPreferences("CMS_SHARED_PREFERENCES", 0)

    /** A guest's checkout opens the address step with its Continue and, as the account settings allow, the create-account choice; Continue needs a billing address. */
    @Test
    fun guestCheckoutStartsAtTheAddressStep() {
        // Assigned before inCart, the first use of app, so the settings reach the server; signup
        // from checkout being on is why the create-account choice shows.
        seed = {
            getAsJsonObject("app").getAsJsonArray("account_settings").apply {
                add(JsonParser.parseString("""{"id": "woocommerce_enable_guest_checkout", "value": "yes"}"""))
                add(JsonParser.parseString("""{"id": "woocommerce_enable_signup_and_login_from_checkout", "value": "yes"}"""))
            }
        }
        val shop = inCart()
        app.tapOnTop(shop.home, "CHECKOUT")
        shop.assertShows("My address", "Billing address", "Shipping address", "Create an account", "CONTINUE")
        app.tapOnTop(shop.home, "CONTINUE")
        // With no billing address yet, Continue only raises a toast and the address step stays on
        // screen.
        assertEquals("Please add your billing address", ShadowToast.getTextOfLatestToast())
        shop.assertShows("My address")
    }

    /** The billing form says what is missing, refuses a country it doesn't know, and hands a complete address back to the address step. */
    @Test
    fun billingFormChecksItsFieldsAndHandsTheAddressBack() {
        val shop = inCart()
        app.tapOnTop(shop.home, "CHECKOUT")
        shop.click(R.id.iv_edit_billing)
        shop.fillBilling("Lola", "Vega", country = "Spain", state = "Madrid")
        // Blanking the postcode after fillBilling leaves it the only missing field, so the toast
        // names it.
        shop.type(R.id.et_postal, "")
        app.tapOnTop(shop.home, "CONTINUE")
        assertEquals("Please enter your postcode", ShadowToast.getTextOfLatestToast())
        shop.type(R.id.et_postal, "28013")
        // A country the form doesn't know fails on the country even with a state typed after it.
        shop.type(R.id.tv_country, "Atlantis")
        shop.type(R.id.tv_state, "Madrid")
        app.tapOnTop(shop.home, "CONTINUE")
        assertEquals("Please select a country", ShadowToast.getTextOfLatestToast())
        // Failed validation keeps the billing form open.
        shop.assertShows("Billing address", "CONTINUE")

        shop.type(R.id.tv_country, "Spain")
        shop.type(R.id.tv_state, "Madrid")
        app.tapOnTop(shop.home, "CONTINUE")
        // The street and city come from fillBilling and the postcode from the field; the line
        // joins street, city, state, country and postcode.
        shop.assertShows("My address", "Lola Vega", "Gran Via 1, Madrid, Madrid, Spain, 28013")
        // The stored billing data holds the state as the code "M", not as the typed name Madrid.
        assertTrue(prefs(shop).getString("local_billing_data", "")!!.contains("\"state\":\"M\""))

        shop.click(R.id.iv_edit_billing)
        // An empty state is accepted for France, and the country is stored as the code FR.
        shop.fillBilling("Lola", "Vega", country = "France", state = "")
        app.tapOnTop(shop.home, "CONTINUE")
        shop.assertShows("My address")
        assertTrue(prefs(shop).getString("local_billing_data", "")!!.contains("\"country\":\"FR\""))
    }

    /** A different shipping address: empty fields are marked, a complete one is kept and the checkout goes on from the address step. */
    @Test
    fun shippingFormMarksEmptyFieldsAndContinuesTheCheckout() {
        val shop = inCart()
        // Leaves the address step with a billing address filled, which the taps that follow rely
        // on.
        shop.checkoutWithBilling()
        shop.click(R.id.iv_edit_shipping)
        shop.assertShows("Ship to a different address")
        // Turns the separate address on; Save with every field empty then marks the first name on
        // its TextInputLayout instead of raising a toast.
        shop.click(R.id.iv_ship_diff_address)
        app.tapOnTop(shop.home, "Save")
        assertEquals("Please enter your first name", (shop.view(R.id.til_first_name) as TextInputLayout).error)

        shop.type(R.id.et_first_name, "Pepe")
        shop.type(R.id.et_last_name, "Vega")
        shop.type(R.id.tv_country, "Spain")
        shop.type(R.id.tv_state, "Valencia")
        shop.type(R.id.et_address_one, "Calle Colon 3")
        shop.type(R.id.et_city, "Valencia")
        shop.type(R.id.et_postal, "46004")
        app.tapOnTop(shop.home, "Save")
        assertEquals("Address updated", ShadowToast.getTextOfLatestToast())
        // The address step now shows the shipping address built from the typed fields.
        shop.assertShows("My address", "Pepe Vega", "Calle Colon 3, Valencia, Valencia, Spain, 46004", "CONTINUE")
        assertTrue(prefs(shop).getString("local_shipping_data", "")!!.contains("\"postcode\":\"46004\""))
        app.tapOnTop(shop.home, "CONTINUE")
        shop.assertShows("Additional information")
    }

    /** The shipping methods are the address's zone's, at their costs; an address with no zone is sent back. */
    @Test
    fun shippingMethodsAreTheAddressZones() {
        val shop = inCart()
        shop.checkoutWithBilling()
        // CONTINUE leaves the address step for additional information, whose Continue opens the
        // shipping methods.
        app.tapOnTop(shop.home, "CONTINUE")
        app.tapOnTop(shop.home, "Continue")
        // Flat rate at 4,50 € is the method of the Spanish address's zone; Free shipping is not
        // offered for it.
        shop.assertShows("Shipping method", "Flat rate", "4,50 €")
        assertFalse("Free shipping" in app.topTexts(shop.home))

        // Two backs go from the shipping methods to the address step.
        shop.back()
        shop.back()
        shop.click(R.id.iv_edit_billing)
        // Only country and state change, so the Madrid street and city stay, as the summary line
        // below shows.
        shop.fillBilling("Lola", "Vega", country = "Germany", state = "Berlin")
        app.tapOnTop(shop.home, "CONTINUE")
        shop.assertShows("Gran Via 1, Madrid, Berlin, Germany, 28013")
        app.tapOnTop(shop.home, "CONTINUE")
        app.tapOnTop(shop.home, "Continue")
        // With no zone for Germany the app raises this toast and shows the step before it,
        // Additional information, again.
        app.runUntil { ShadowToast.getTextOfLatestToast() == "No shipping method is available for this address. Please change your address." }
        shop.assertShows("Additional information")
    }

    /** The enabled gateways that take the shipping method; Continue with none chosen stays and places no order. */
    @Test
    fun paymentMethodsAreTheEnabledOnesAndOneMustBeChosen() {
        val shop = inCart()
        shop.checkoutWithBilling()
        app.tapOnTop(shop.home, "CONTINUE")
        app.tapOnTop(shop.home, "Continue")
        app.tapOnTop(shop.home, "Flat rate")
        // With Flat rate chosen, Continue opens the payment options.
        app.tapOnTop(shop.home, "Continue")
        shop.assertShows("Payment options", "Direct bank transfer", "Cash on delivery")
        // Check payments is not among the offered gateways.
        assertFalse("Check payments" in app.topTexts(shop.home))

        app.tapOnTop(shop.home, "Continue")
        // Idles the home activity five times so that any work Continue started has run before the
        // screen and orders are checked.
        repeat(5) { app.idle(shop.home) }
        shop.assertShows("Payment options")
        // Expects the lookup of order 1001 to throw, which is how the test sees that no order was
        // placed.
        assertTrue(runCatching { shop.order(1001) }.isFailure)
    }

    /** The order is created with its line, addresses, shipping and note, paid on its page, and the result shows. */
    @Test
    fun guestOrderIsCreatedPaidAndConfirmed() {
        val shop = inCart()
        shop.checkoutWithBilling()
        // Writes the note, picks Flat rate and bank transfer and goes on, so that the app creates
        // the order.
        shop.noteShippingAndPayment("Leave it with the porter", shipping = "Flat rate", payment = "Direct bank transfer")

        val order = shop.awaitOrder(1001)
        assertEquals("pending", order.get("status").asString)
        // A guest order has customer id 0.
        assertEquals(0, order.get("customer_id").asInt)
        val line = order.getAsJsonArray("line_items")[0].asJsonObject
        assertEquals(951, line.get("product_id").asInt)
        assertEquals(1, line.get("quantity").asInt)
        assertEquals("Vega", order.getAsJsonObject("billing").get("last_name").asString)
        assertEquals("lola@mail.example", order.getAsJsonObject("billing").get("email").asString)
        assertEquals("Gran Via 1", order.getAsJsonObject("shipping").get("address_1").asString)
        assertEquals("flat_rate", order.getAsJsonArray("shipping_lines")[0].asJsonObject.get("method_id").asString)
        assertEquals("bacs", order.get("payment_method").asString)
        assertEquals("Leave it with the porter", order.get("customer_note").asString)
        // 24.50 for the one apron plus 4.50 flat rate gives 29.00.
        assertEquals("29.00", order.get("total").asString)

        // After payment on the order's page, the order is processing and the saved cart is empty.
        shop.pay(order)
        shop.assertShows("Thank you", "Your order has been received")
        assertEquals("processing", shop.order(1001).get("status").asString)
        assertEquals("", prefs(shop).getString("cart_products", ""))
    }

    /** The payment page counts down five minutes; unpaid by then, the result is a failure and the cart stays. */
    @Test
    fun unpaidOrderFailsAfterFiveMinutes() {
        val shop = inCart()
        shop.checkoutWithBilling()
        shop.noteShippingAndPayment("", shipping = "Flat rate", payment = "Cash on delivery")
        shop.awaitOrder(1001)
        // A timer text from 4:50 to 4:59 shows that the five-minute countdown has started.
        assertTrue(app.runUntil { app.topTexts(shop.home).any { it.matches(Regex("4:5\\d")) } })

        // Moves the main looper's clock on five minutes, so the countdown's end runs without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        shop.assertShows("Failed", "Your payment could not be completed")
        // The unpaid order stays pending, and the saved cart still holds the apron.
        assertEquals("pending", shop.order(1001).get("status").asString)
        assertTrue(prefs(shop).getString("cart_products", "")!!.contains("Linen Apron"))
    }
}
