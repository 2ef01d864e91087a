package com.peldeno.app220990.checkout

import com.peldeno.app220990.checkout.CheckoutSteps.Companion.product
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GuestCheckoutTest {
    private val app = AppDriver {
        product(951, "Linen Apron", "24.50")
    }

    @After
    fun stop() = app.stop()

    /** C26, C27: a guest's order is created with its line, address, shipping and note, paid on its page, and the result shows. */
    @Test
    fun guestOrderIsCreatedPaidAndConfirmed() {
        val shop = CheckoutSteps(app, app.launchHome())
        shop.addToCart("Linen Apron")
        shop.openCart()
        shop.checkoutWithBilling()
        shop.noteShippingAndPayment("Leave it with the porter", shipping = "Flat rate", payment = "Direct bank transfer")

        val order = shop.awaitOrder(1001)
        assertEquals("pending", order.get("status").asString)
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
        assertEquals("29.00", order.get("total").asString)

        shop.pay(order)
        shop.assertShows("Thank you", "Your order has been received")
        assertEquals("processing", shop.order(1001).get("status").asString)
        assertEquals("", shop.home.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getString("cart_products", ""))
    }
}
