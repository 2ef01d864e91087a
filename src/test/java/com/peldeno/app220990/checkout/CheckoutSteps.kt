package com.peldeno.app220990.checkout

import android.view.View
import android.widget.EditText
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.peldeno.app220990.R
import com.peldeno.app220990.testing.AppDriver
import com.peldeno.app220990.ui.activities.HomeActivity
import org.junit.Assert.assertTrue
import java.net.HttpURLConnection
import java.net.URL

/**
 * A shopper's steps through the app, as taps and typing on the screen on top: from a product of the
 * home sections to the cart and through the checkout. The server's answers are read over HTTP.
 */
class CheckoutSteps(val app: AppDriver, val home: HomeActivity) {

    /** From home: opens [product] from a home section, adds it to the cart and comes back home. */
    fun addToCart(product: String) {
        app.tap(home, product)
        app.tapOnTop(home, "Add to cart")
        back()
    }

    /** Opens the cart from the home title bar's cart icon. */
    fun openCart() {
        app.tapOnTop(home, "\uD83D\uDED2")
        app.runUntil { "Subtotal" in app.topTexts(home) || "Your cart is empty" in app.topTexts(home) }
        // The cart fetches the store's countries, which the address forms choose from.
        if ("Subtotal" in app.topTexts(home)) app.runUntil { home.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).contains("all_countries") }
    }

    fun back() {
        home.onBackPressedDispatcher.onBackPressed()
        repeat(3) { app.idle(home) }
    }

    /** Waits for [text] on the screen on top. */
    fun shows(text: String): Boolean = app.runUntil { text in app.topTexts(home) }

    fun assertShows(vararg texts: String) = texts.forEach { text ->
        assertTrue("\"$text\" not on top; shown: ${app.topTexts(home)}", shows(text))
    }

    /** The shown view [id] of the screen on top. */
    fun view(id: Int): View = app.find(app.top(home)) { it.id == id } ?: throw AssertionError("no view ${home.resources.getResourceName(id)} shown on top")

    fun type(id: Int, text: String) = (view(id) as EditText).setText(text)

    fun click(id: Int) {
        view(id).performClick()
        app.idle(home)
    }

    /**
     * Cart → the title bar's Sign in (the store's checkout login reminder) → email and password;
     * the steps go on in the home window the app opens once signed in.
     */
    fun signInFromCart(email: String, password: String): CheckoutSteps {
        openCart()
        app.tapOnTop(home, "Sign in")
        app.typeOnTop(home, "Email", email)
        app.tapOnTop(home, "Continue")
        app.typeOnTop(home, "Password", password)
        app.tapOnTop(home, "Continue")
        return CheckoutSteps(app, app.openHome(app.waitForStart(home)))
    }

    /** Cart → CHECKOUT → the address step → the billing form, filled with a Madrid address and saved. */
    fun checkoutWithBilling(first: String = "Lola", last: String = "Vega") {
        app.tapOnTop(home, "CHECKOUT")
        assertShows("My address")
        click(R.id.iv_edit_billing)
        assertShows("Billing address")
        fillBilling(first, last, country = "Spain", state = "Madrid")
        app.tapOnTop(home, "CONTINUE")
        assertShows("$first $last")
    }

    fun fillBilling(first: String, last: String, country: String, state: String) {
        type(R.id.tv_country, country)
        type(R.id.tv_state, state)
        type(R.id.et_first_name, first)
        type(R.id.et_last_name, last)
        type(R.id.et_company, "$last SL")
        type(R.id.et_email, "${first.lowercase()}@mail.example")
        type(R.id.et_phone, "600123123")
        type(R.id.et_address_one, "Gran Via 1")
        type(R.id.et_city, "Madrid")
        type(R.id.et_postal, "28013")
    }

    /** From the address step: the order note, then the shipping method and payment method by their titles. */
    fun noteShippingAndPayment(note: String, shipping: String, payment: String) {
        app.tapOnTop(home, "CONTINUE")
        assertShows("Additional information")
        type(R.id.et_value, note)
        app.tapOnTop(home, "Continue")
        app.tapOnTop(home, shipping)
        app.tapOnTop(home, "Continue")
        app.tapOnTop(home, payment)
        app.tapOnTop(home, "Continue")
    }

    /** The order as the server holds it (POST order-details). */
    fun order(id: Int): JsonObject = JsonParser.parseString(post("/order-details", """{"order_id":"$id"}""")).asJsonArray[0].asJsonObject

    /** Waits for the server to hold order [id]. */
    fun awaitOrder(id: Int): JsonObject {
        app.runUntil { runCatching { order(id) }.isSuccess }
        return order(id)
    }

    /** Opens the order's payment page as the customer's browser would, and gives the app's poll time to see it paid. */
    fun pay(order: JsonObject) {
        URL(order.get("order_checkout_payment_url").asString).readText()
    }

    fun post(path: String, json: String): String {
        val connection = URL(app.server.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(json.toByteArray()) }
        return connection.inputStream.readBytes().toString(Charsets.UTF_8)
    }

    companion object {
        /** Adds a simple product to the seed, newest of all so that the home's "New arrivals" shows it. */
        fun JsonObject.product(id: Int, name: String, price: String, categories: List<Int> = listOf(14)) {
            getAsJsonArray("products").add(JsonParser.parseString("""{"id": $id, "name": "$name", "slug": "p-$id", "type": "simple",
                "date_created": "2030-01-0${id % 9 + 1}T10:00:00", "regular_price": "$price", "sale_price": "", "stock_status": "instock",
                "categories": ${JsonArray().apply { categories.forEach { add(it) } }}, "images": ["images/p-$id.png"], "attributes": []}"""))
        }

        /** The store reminds shoppers to sign in at checkout: the cart offers Sign in. */
        fun JsonObject.checkoutLoginReminder() {
            getAsJsonObject("app").getAsJsonArray("account_settings")
                .add(JsonParser.parseString("""{"id": "woocommerce_enable_checkout_login_reminder", "value": "yes"}"""))
        }

        /** Sets the store setting [id] to [value]. */
        fun JsonObject.setting(id: String, value: String) {
            getAsJsonArray("settings").map { it.asJsonObject }.first { it.get("id").asString == id }.addProperty("value", value)
        }
    }
}
