package app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.text.Html
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.network.api.PreferenceCache
import app.ui.SplashFragment
import app.ui.onAppDefaultsReceived
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.customerLanguage.CustomerLanguageModel
import com.peldeno.app220990.network.models.defaultData.AppMonetizationDataItem
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.settings.SettingsData
import prefs.saveString
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Locale

/** The app's small shared helpers: prices and stock in the store's settings, dates, network, sort order, credentials. */
object PriceFormatter {
    private const val PREF_NAME = "CMS_SHARED_PREFERENCES"

    /** Countdown text of the payment page, e.g. "4 min:59 sec". */
    val timerText = MutableLiveData<String>()

    /** Set while checkout goes without a shipping step. */
    var skipShipping = false

    /** Side menu icon folders; the icon's file name is appended. */
    val regularIconUrl: String get() = k2_2.v_3 + "icons/regular/"
    val lightIconUrl: String get() = k2_2.v_3 + "icons/light/"
    val boldIconUrl: String get() = k2_2.v_3 + "icons/bold/"
    val defaultIconUrl: String get() = k2_2.v_3 + "icons/default/"

    /** The store's settings value for [id], or null when it isn't stored. */
    private fun setting(context: Context, id: String): String? =
        PreferenceCache.getSettingsData(context)?.firstOrNull { it.id == id }?.value?.toString()

    /** The store's currency symbol with its HTML entities decoded, e.g. "&#36;" gives "$". */
    private fun currencySymbol(context: Context): String {
        val defaultData: DefaultData? = PreferenceCache.getDefaultData(context)
        return Html.fromHtml(defaultData?.currency_symbol ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
    }

    /**
     * An amount such as "1234.5" as the store shows it: its number of decimals, thousand and
     * decimal separators, and the symbol on the side woocommerce_currency_pos names ("left",
     * "right", "left_space", "right_space"). With "$", "," and "." and 2 decimals, "1234.5" gives
     * "$1,234.50". An empty amount gives "", and text that is not a number is returned as it is.
     */
    @JvmStatic
    fun formatPrice(context: Context, price: String?): String {
        if (price.isNullOrEmpty()) return ""
        val amount = price.toBigDecimalOrNull() ?: return price
        val decimals = setting(context, "woocommerce_price_num_decimals")?.toIntOrNull() ?: 2
        val thousandSep = setting(context, "woocommerce_price_thousand_sep") ?: ","
        val decimalSep = setting(context, "woocommerce_price_decimal_sep") ?: "."

        val rounded = amount.setScale(decimals, RoundingMode.HALF_UP).abs().toPlainString()
        val whole = rounded.substringBefore(".")
        val fraction = rounded.substringAfter(".", "")
        val grouped = whole.reversed().chunked(3).joinToString(thousandSep).reversed()
        val number = (if (amount.signum() < 0) "-" else "") + grouped +
                (if (fraction.isNotEmpty()) decimalSep + fraction else "")

        val symbol = currencySymbol(context)
        return when (setting(context, "woocommerce_currency_pos")) {
            "right" -> number + symbol
            "left_space" -> "$symbol $number"
            "right_space" -> "$number $symbol"
            else -> symbol + number
        }
    }

    /**
     * The amount in a price text. A text with the store's currency symbol is read in the store's
     * format ([formatPrice]): with "." and "," as thousand and decimal separators, "1.250,50 €" or
     * "-15,00 €" gives 1250.5 or 15. An amount as the API sends it ("19.00") is read as it is.
     * Everything but digits and the decimal point is dropped; no digits give 0.
     */
    @JvmStatic
    fun parsePrice(context: Context, price: String?): Float {
        val symbol = currencySymbol(context)
        var text = price ?: ""
        if (symbol.isNotEmpty() && text.contains(symbol)) {
            text = text.replace(symbol, "")
            val thousandSep = setting(context, "woocommerce_price_thousand_sep") ?: ","
            if (thousandSep.isNotEmpty()) text = text.replace(thousandSep, "")
            text = text.replace((setting(context, "woocommerce_price_decimal_sep") ?: ".").ifEmpty { "." }, ".")
        }
        return text.filter { it.isDigit() || it == '.' }.toFloatOrNull() ?: 0f
    }

    /**
     * (regular price, current price) of a product or variation. The regular price is given only
     * when the product is on sale and it differs from the current one; otherwise it is "". The
     * current price is price, or sale_price then regular_price when price is empty.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun getPrices(product: Value, defaultData: DefaultData?): Pair<String, String> {
        val current = when {
            !product.price.isNullOrEmpty() -> product.price!!
            !product.sale_price.isNullOrEmpty() -> product.sale_price!!
            else -> product.regular_price ?: ""
        }
        val regular = product.regular_price ?: ""
        return if (product.on_sale == true && regular.isNotEmpty() && regular != current) {
            Pair(regular, current)
        } else {
            Pair("", current)
        }
    }

    /**
     * (stock text, in stock) for a product, following the store's woocommerce_stock_format:
     * "" shows the count ("5 in stock"), "low_amount" shows it only at or below
     * woocommerce_notify_low_stock_amount ("Only 2 left in stock"), "no_amount" never shows it.
     * Without managed stock or a count the text is "In stock". Out of stock gives
     * ("Out of stock", false); on backorder gives ("Available on backorder", true).
     */
    @JvmStatic
    fun stockStatus(context: Context, product: Value, stockFormat: String?): Pair<String?, Boolean> {
        when (product.stock_status) {
            "outofstock" -> return Pair("Out of stock", false)
            "onbackorder" -> return Pair("Available on backorder", true)
        }
        val quantity = product.stock_quantity ?: 0
        if (product.manage_stock != true || quantity <= 0) return Pair("In stock", true)
        return when (stockFormat) {
            "no_amount" -> Pair("In stock", true)
            "low_amount" -> {
                val lowAmount = setting(context, "woocommerce_notify_low_stock_amount")?.toIntOrNull() ?: 2
                if (quantity <= lowAmount) Pair("Only $quantity left in stock", true) else Pair("In stock", true)
            }
            else -> Pair("$quantity in stock", true)
        }
    }

    /**
     * (discount percentage, badge background colour, badge text colour) of a product on sale.
     * The first colour of a colour object wins over the plain colour setting. The percentage is
     * whole, e.g. 25.6 gives "25".
     */
    @JvmStatic
    fun getDiscountTextAndBackground(product: Value, defaultData: DefaultData): Triple<String, String, String> {
        val settings = defaultData.theme?.app_settings?.product_settings
        val bgColours = settings?.discount_badge_bg_colour_object?.app_data?.colors
        val textColours = settings?.discount_badge_text_colour_object?.app_data?.colors
        val background = if (!bgColours.isNullOrEmpty()) bgColours[0].hex ?: "" else settings?.discount_badge_bg_colour ?: ""
        val text = if (!textColours.isNullOrEmpty()) textColours[0].hex ?: "" else settings?.discount_badge_text_colour ?: ""
        return Triple(product.ams_product_discount_percentage.toInt().toString(), background, text)
    }

    /** True when there is a connected network. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * A server date such as "2024-03-05T10:20:30" in [pattern], e.g. "5 March, 2024". Throws
     * ParseException for text that is not such a date; null or empty gives "".
     */
    @JvmStatic
    @JvmOverloads
    fun formatDate(date: String?, pattern: String = "d MMMM, yyyy"): String {
        if (date.isNullOrEmpty()) return ""
        val parsed = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(date)!!
        return SimpleDateFormat(pattern, Locale.getDefault()).format(parsed)
    }

    /** Opens [url] in the browser; an empty URL opens nothing. */
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        if (url.isEmpty()) return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The languages the app offers. */
    @JvmStatic
    fun getLanguages(): ArrayList<CustomerLanguageModel> = arrayListOf(
        CustomerLanguageModel(name = "English", code = "en", systemCode = "en_US"),
        CustomerLanguageModel(name = "Arabic", code = "ar", systemCode = "ar"),
        CustomerLanguageModel(name = "Chinese", code = "zh", systemCode = "zh_CN"),
        CustomerLanguageModel(name = "Dutch", code = "nl", systemCode = "nl_NL"),
        CustomerLanguageModel(name = "French", code = "fr", systemCode = "fr_FR"),
        CustomerLanguageModel(name = "German", code = "de", systemCode = "de_DE"),
        CustomerLanguageModel(name = "Hindi", code = "hi", systemCode = "hi_IN"),
        CustomerLanguageModel(name = "Italian", code = "it", systemCode = "it_IT"),
        CustomerLanguageModel(name = "Japanese", code = "ja", systemCode = "ja"),
        CustomerLanguageModel(name = "Portuguese", code = "pt", systemCode = "pt_BR"),
        CustomerLanguageModel(name = "Russian", code = "ru", systemCode = "ru_RU"),
        CustomerLanguageModel(name = "Spanish", code = "es", systemCode = "es_ES"),
        CustomerLanguageModel(name = "Turkish", code = "tr", systemCode = "tr_TR")
    )

    /**
     * The app-open ad at [index] of [ads]. Ads are a stand-in here: the ad doesn't load, so the
     * splash goes on with its chain's next step (the next ad, then the store check).
     */
    @JvmStatic
    fun showAppOpenAd(index: Int, defaultData: DefaultData, ads: List<AppMonetizationDataItem>, activity: Activity) {
        DebugLog.log("AppOpenAd", "ad not loaded: ${ads.getOrNull(index)?.android_ad_unit_id}")
        val splash = (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filterIsInstance<SplashFragment>()?.firstOrNull() ?: return
        onAppDefaultsReceived(index, defaultData, splash, ads)()
    }

    /**
     * (orderby, order) from the store's woocommerce_default_catalog_orderby: "price" sorts
     * ascending, "date", "rating", "popularity", "menu_order" and "price-desc" descending. No
     * settings give ("", ""); another value or no entry gives ("popularity", "desc").
     */
    @JvmStatic
    fun getSortOrder(settings: SettingsData?): Pair<String, String> {
        if (settings == null) return Pair("", "")
        return when (val value = settings.firstOrNull { it.id == "woocommerce_default_catalog_orderby" }?.value) {
            "price" -> Pair("price", "asc")
            "date", "rating", "popularity", "menu_order", "price-desc" -> Pair(value as String, "desc")
            else -> Pair("popularity", "desc")
        }
    }

    /** An address can be shown when its first line, city, country and postcode are filled; the second line and state may be empty. */
    @JvmStatic
    fun isAddressValid(
        address1: String?, address2: String?, city: String?,
        state: String?, country: String?, postcode: String?
    ): Boolean =
        !address1.isNullOrBlank() && !city.isNullOrBlank() && !country.isNullOrBlank() && !postcode.isNullOrBlank()

    /** Stores the chosen app's client id and secret, and its name, for the next start; the requests carry them from now on (k2_2.y, k2_2.z_3). */
    @JvmStatic
    fun saveCredentials(context: Context, clientId: String, clientSecret: String, appName: String) {
        k2_2.y = clientId
        k2_2.z_3 = clientSecret
        context.saveString(PREF_NAME, 0, "client_id", clientId)
        context.saveString(PREF_NAME, 0, "client_secret", clientSecret)
        context.saveString(PREF_NAME, 0, "app_name", appName)
    }
}
