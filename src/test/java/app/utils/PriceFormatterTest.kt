/*
 * Checks how PriceFormatter turns stored store settings and product JSON into price, stock, date
 * and sort-order results. Each test first stores settings as a JSON list of id and value pairs,
 * then calls the formatter with the Robolectric context. Product fixtures are built from JSON with
 * Gson, so only the fields a case needs are set.
 */
package app.utils

import android.content.Context
import app.network.api.PreferenceCache
import com.google.gson.Gson
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.settings.SettingsData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PriceFormatterTest {
    private lateinit var context: Context

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        // Fixes the default locale so the expected texts below don't vary with the machine running
        // the tests.
        Locale.setDefault(Locale.US)
        // The currency symbol is stored as HTML entity text; the expected prices below show it as
        // $.
        PreferenceCache.saveDefaultData(context, """{"currency_symbol":"&#36;"}""")
    }

    /**
     * Each pair becomes one {"id", "value"} object; called with no pairs, an empty list is stored.
     */
    private fun storeSettings(vararg settings: Pair<String, String>) {
        PreferenceCache.saveSettingsData(context, Gson().toJson(settings.map { mapOf("id" to it.first, "value" to it.second) }))
    }

    /**
     * Gson leaves every field missing from the JSON at its default.
     */
    private fun product(json: String): Value = Gson().fromJson(json, Value::class.java)

    @Test
    fun pricesFollowTheStoreCurrencySettings() {
        storeSettings()
        // With no settings stored, the symbol goes left, with comma thousands, a dot before
        // decimals and two decimals: 1234.5 becomes $1,234.50.
        assertEquals("$1,234.50", PriceFormatter.formatPrice(context, "1234.5"))
        // Empty input gives empty text rather than a formatted zero.
        assertEquals("", PriceFormatter.formatPrice(context, ""))

        storeSettings(
            "woocommerce_currency_pos" to "right_space",
            "woocommerce_price_thousand_sep" to ".",
            "woocommerce_price_decimal_sep" to ",",
            "woocommerce_price_num_decimals" to "0"
        )
        // right_space puts the symbol after a space, and zero decimals rounds 1234567.8 to
        // 1234568, grouped with dots.
        assertEquals("1.234.568 $", PriceFormatter.formatPrice(context, "1234567.8"))

        // The cart reads its amounts back from texts such as these, and from amounts as the API sends them.
        assertEquals(1250.5f, PriceFormatter.parsePrice(context, "1.250,50 $"))
        // The minus sign is dropped, so "-15 $" reads as 15, not -15.
        assertEquals(15f, PriceFormatter.parsePrice(context, "-15 $"))
        // With "," as decimal separator, the API's dot form still reads as 19.5.
        assertEquals(19.5f, PriceFormatter.parsePrice(context, "19.50"))
    }

    @Test
    fun priceSetShowsTheRegularPriceOnlyOnSale() {
        val onSale = product("""{"price":"8","regular_price":"10","sale_price":"8","on_sale":true}""")
        // On sale, the first value is the regular price and the second the sale price.
        assertEquals(Pair("10", "8"), PriceFormatter.getPrices(onSale, null))
        val notOnSale = product("""{"price":"10","regular_price":"10","on_sale":false}""")
        // Not on sale, the first value is empty and the second is the price.
        assertEquals(Pair("", "10"), PriceFormatter.getPrices(notOnSale, null))
    }

    @Test
    fun stockTextFollowsTheStockFormat() {
        // The low-stock threshold the "low_amount" format compares against.
        storeSettings("woocommerce_notify_low_stock_amount" to "3")
        val five = product("""{"stock_status":"instock","manage_stock":true,"stock_quantity":5}""")
        val two = product("""{"stock_status":"instock","manage_stock":true,"stock_quantity":2}""")
        assertEquals(Pair<String?, Boolean>("5 in stock", true), PriceFormatter.stockStatus(context, five, ""))
        // With "low_amount", a count of 5 is above the threshold 3, so no count is shown.
        assertEquals(Pair<String?, Boolean>("In stock", true), PriceFormatter.stockStatus(context, five, "low_amount"))
        // A count of 2 is under the threshold 3, so the count is shown.
        assertEquals(Pair<String?, Boolean>("Only 2 left in stock", true), PriceFormatter.stockStatus(context, two, "low_amount"))
        // "no_amount" hides the count even when stock is low.
        assertEquals(Pair<String?, Boolean>("In stock", true), PriceFormatter.stockStatus(context, two, "no_amount"))
        // Without manage_stock and a quantity there is no count to show, whatever the format.
        assertEquals(Pair<String?, Boolean>("In stock", true), PriceFormatter.stockStatus(context, product("""{"stock_status":"instock"}"""), ""))
        // The only case here whose second value is false: the product can't be bought.
        assertEquals(Pair<String?, Boolean>("Out of stock", false), PriceFormatter.stockStatus(context, product("""{"stock_status":"outofstock"}"""), ""))
        assertEquals(Pair<String?, Boolean>("Available on backorder", true), PriceFormatter.stockStatus(context, product("""{"stock_status":"onbackorder"}"""), ""))
    }

    @Test
    fun serverDatesAreShownInThePattern() {
        // The default pattern drops the day's leading zero, spells out the month and ignores the
        // time.
        assertEquals("5 March, 2024", PriceFormatter.formatDate("2024-03-05T10:20:30"))
        assertEquals("05/03/2024", PriceFormatter.formatDate("2024-03-05T10:20:30", "dd/MM/yyyy"))
        // A null date gives empty text.
        assertEquals("", PriceFormatter.formatDate(null))
    }

    @Test
    fun addressNeedsFirstLineCityCountryAndPostcode() {
        // The second and fourth arguments may be empty.
        assertTrue(PriceFormatter.isAddressValid("1 Road", "", "Town", "", "XC", "100"))
        // An empty first line fails even with every other field set.
        assertFalse(PriceFormatter.isAddressValid("", "Flat 2", "Town", "X1", "XC", "100"))
        assertFalse(PriceFormatter.isAddressValid("1 Road", "", "Town", "X1", "XC", ""))
    }

    @Test
    fun catalogueOrderComesFromTheStoreSetting() {
        // Builds settings from one catalogue-order entry, as the store sends it.
        fun order(value: String): Pair<String, String> =
            PriceFormatter.getSortOrder(Gson().fromJson("""[{"id":"woocommerce_default_catalog_orderby","value":"$value"}]""", SettingsData::class.java))
        assertEquals(Pair("price", "asc"), order("price"))
        assertEquals(Pair("date", "desc"), order("date"))
        // An unknown value falls back to popularity, descending.
        assertEquals(Pair("popularity", "desc"), order("unknown"))
        // With no settings both values are empty.
        assertEquals(Pair("", ""), PriceFormatter.getSortOrder(null))
    }
}
