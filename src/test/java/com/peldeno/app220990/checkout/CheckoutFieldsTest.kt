/*
 * Replaces the store's billing checkout fields with nine custom ones and checks that the app
 * builds its billing form from them. The test waits until the fields are cached in shared
 * preferences, then fills the form by label. A required field left empty is named in a toast, and
 * a complete form is saved as local billing data with the country and state stored as codes.
 */
package com.peldeno.app220990.checkout

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import com.peldeno.app220990.checkout.CheckoutSteps.Companion.product
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CheckoutFieldsTest {
    /**
     * Eight of the fields are required and billing_vat is not; the labels differ from the usual
     * ones, so the form can only find them by these labels.
     */
    private val app = AppDriver {
        product(951, "Linen Apron", "24.50")
        getAsJsonObject("checkout_fields").add("checkout_billing_fields", JsonParser.parseString("""[
            {"name": "billing_first_name", "label": "Given name", "type": "text", "required": 1},
            {"name": "billing_last_name", "label": "Family name", "type": "text", "required": 1},
            {"name": "billing_country", "label": "Country", "type": "country", "required": 1},
            {"name": "billing_state", "label": "Province", "type": "state", "required": 1},
            {"name": "billing_address_1", "label": "Street", "type": "text", "required": 1},
            {"name": "billing_city", "label": "Town", "type": "text", "required": 1},
            {"name": "billing_postcode", "label": "Postcode", "type": "text", "required": 1},
            {"name": "billing_email", "label": "Email", "type": "text", "required": 1},
            {"name": "billing_vat", "label": "VAT number", "type": "text", "required": 0}]"""))
    }

    @After
    fun stop() = app.stop()

    /** The store's own billing fields make the checkout form; a required one left empty is named, a complete form is kept as the billing address. */
    @Test
    fun storesOwnCheckoutFieldsAreFilledIn() {
        val shop = CheckoutSteps(app, app.launchHome())
        shop.addToCart("Linen Apron")
        shop.openCart()
        app.tapOnTop(shop.home, "CHECKOUT")
        shop.assertShows("My address")
        // The address screen has the store's fields once their request has answered.
        app.runUntil { shop.home.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).contains("checkout_fields_data") }
        app.tapOnTop(shop.home, "CONTINUE")
        // Finds the field by its TextInputLayout hint, waiting because the form may still be laid
        // out; if no such field appears, it fails listing the shown texts.
        fun field(label: String): EditText {
            var found: TextInputLayout? = null
            app.runUntil { (app.find(app.top(shop.home)) { it is TextInputLayout && it.hint == label } as TextInputLayout?)?.also { found = it } != null }
            return found?.editText ?: throw AssertionError("no field \"$label\" on top; shown: ${app.topTexts(shop.home)}")
        }
        field("Given name").setText("Lola")
        app.tapOnTop(shop.home, "Continue")
        // Only the first name is filled, and the toast names the next empty required field in the
        // store's order.
        assertEquals("Family name is required", ShadowToast.getTextOfLatestToast())

        field("Family name").setText("Vega")
        // Country and state are typed as names; the saved data must hold the codes ES and M.
        field("Country").setText("Spain")
        field("Province").setText("Madrid")
        field("Street").setText("Gran Via 1")
        field("Town").setText("Madrid")
        field("Postcode").setText("28013")
        field("Email").setText("lola@mail.example")
        // VAT number stays empty because it is not required, and the form still moves on to the
        // notes step.
        app.tapOnTop(shop.home, "Continue")
        shop.assertShows("Additional information", "Order notes")
        val billing = shop.home.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getString("local_billing_data", "")!!
        assertTrue(billing, billing.contains("\"last_name\":\"Vega\"") && billing.contains("\"country\":\"ES\"") && billing.contains("\"state\":\"M\""))
    }
}
