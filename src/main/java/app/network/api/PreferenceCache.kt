/*
 * Persists app data as JSON strings in one private SharedPreferences file, PREF_NAME, under fixed
 * keys. Savers either store a JSON string from the caller unchanged or serialize a model with
 * Gson, and getters parse the string back, giving null, an empty model or an empty list when the
 * key holds nothing. The cart is one JSON array kept oldest first; cart changes read the whole
 * array, edit it in memory and write it back, while getCartProducts and removeCartProduct work on
 * its reverse. A singleton from Provider holds in-memory flags and puts viewed products at the
 * front of the recently viewed list.
 */
package app.network.api

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import androidx.core.content.edit
import com.appmysite.baselibrary.custompages.CategoryChild
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peldeno.app220990.network.models.asyncDashboard.DashboardData
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.authCookies.AuthCookiesData
import com.peldeno.app220990.network.models.cart.CartProductItem
import com.peldeno.app220990.network.models.checkoutFields.CheckoutFieldData
import com.peldeno.app220990.network.models.countries.CountryDataItem
import com.peldeno.app220990.network.models.defaultData.AppMonetizationData
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.login.LoginData
import com.peldeno.app220990.network.models.settings.SettingsData
import com.peldeno.app220990.network.models.shipping.ShippingMethodResponse
import com.peldeno.app220990.network.models.userProfile.Billing
import com.peldeno.app220990.network.models.userProfile.Shipping
import com.peldeno.app220990.network.models.userProfile.UserProfileData
import app.utils.DebugLog
import prefs.saveString

@SuppressLint("CommitPrefEdits")
class PreferenceCache {
    // Companion object
    companion object {
        @JvmField
        var instance: PreferenceCache? = null

        /**
         * Every key below is read and written only in this one file, opened with mode 0, which is
         * Context.MODE_PRIVATE.
         */
        private const val PREF_NAME = "CMS_SHARED_PREFERENCES"
        private const val DEFAULT_DATA = "default_data"
        private const val ALL_COUNTRIES = "all_countries"
        private const val DASHBOARD_DATA = "dashboard_data"
        private const val SETTINGS_DATA = "settings_data"
        private const val CHECKOUT_FIELDS_DATA = "checkout_fields_data"
        private const val LOGIN_DATA = "login_data"
        private const val BILLING_COUNTRIES = "billing_countries"
        private const val SHIPPING_METHOD_RESPONSE = "shipping_method_response"
        private const val USER_PROFILE_DATA = "user_profile_data"
        private const val APP_MONETIZATION_DATA = "app_monetization_data"
        private const val RECENTLY_VIEWED_PRODUCTS = "recently_viewed_products"
        private const val CART_PRODUCTS = "cart_products"
        private const val AUTH_COOKIES = "auth_cookies"
        private const val LOCAL_BILLING_DATA = "local_billing_data"
        private const val LOCAL_SHIPPING_DATA = "local_shipping_data"
        private const val CATEGORY_CHILD_LIST = "category_child_list"
        private const val SHIPPING_COUNTRIES = "shipping_countries"
        /**
         * These four keys hold JSON arrays of strings, written by the matching save*Search
         * methods.
         */
        private const val customSearch = "customSearch"
        private const val postSearch = "postSearch"
        private const val pageSearch = "pageSearch"
        private const val productSearch = "productSearch"

        // Return the default data
        @JvmStatic
        fun getDefaultData(context: Context): DefaultData {
            val sharedPref = context.getSharedPreferences(PREF_NAME, 0)
            val defaultData = sharedPref?.getString(DEFAULT_DATA, "").toString()
            // Nothing saved yet gives an empty DefaultData instead.
            if (defaultData.isEmpty()) return DefaultData()
            // Malformed stored JSON makes Gson throw here, and the method does not catch it.
            return Gson().fromJson(defaultData, DefaultData::class.java)
        }


        /**
         * Returns null when nothing is stored; otherwise the saved JSON is parsed, and a parse
         * error propagates to the caller.
         */
        fun getShippingMethodResponse(context: Context): ShippingMethodResponse? {
            val sharedPref = context.getSharedPreferences(PREF_NAME, 0)
            val shippingResponse = sharedPref?.getString(SHIPPING_METHOD_RESPONSE, "").toString()

            if (shippingResponse.isEmpty()) return null
            return Gson().fromJson(shippingResponse, ShippingMethodResponse::class.java)
        }


        /**
         * Each save*Search method serializes the whole list and overwrites its key, so callers
         * pass the complete list rather than one new term.
         */
        fun saveCustomSearch(context: Context, arrayList:ArrayList<String>){
            val convertedItem = Gson().toJson(arrayList)
            context.saveString(PREF_NAME, 0, customSearch, convertedItem)
        }

        fun savePostSearch(context: Context, arrayList:ArrayList<String>){
            val convertedItem = Gson().toJson(arrayList)
            context.saveString(PREF_NAME, 0, postSearch, convertedItem)
        }

        fun saveProductSearch(context: Context, arrayList:ArrayList<String>){
            val convertedItem = Gson().toJson(arrayList)
            context.saveString(PREF_NAME, 0, productSearch, convertedItem)
        }

        fun savePageSearch(context: Context, arrayList:ArrayList<String>){
            val convertedItem = Gson().toJson(arrayList)
            context.saveString(PREF_NAME, 0, pageSearch, convertedItem)
        }


        // Save all countries
        fun saveAllCountries(context: Context, data: List<CountryDataItem?>) {
            val listToString = Gson().toJson(data)
            context.saveString(PREF_NAME, 0, ALL_COUNTRIES, listToString)
        }

        // Save shipping countries
        fun saveShippingCountries(context: Context, data: List<CountryDataItem?>) {
            // Uses the same JSON list format as the all-countries and billing-countries keys.
            val listToString = Gson().toJson(data)
            context.saveString(PREF_NAME, 0, SHIPPING_COUNTRIES, listToString)
        }

        // Save checkout fields
        fun saveCheckoutFields(context: Context, checkoutFieldData: CheckoutFieldData) {
            val convertedData = Gson().toJson(checkoutFieldData)
            context.saveString(PREF_NAME, 0, CHECKOUT_FIELDS_DATA, convertedData)
        }

        // Save user profile data
        fun saveUserProfileData(context: Context, data: String) {
            // The string is stored unchanged and later parsed by getUserProfileData as
            // UserProfileData, so it must already be JSON of that shape.
            context.saveString(PREF_NAME, 0, USER_PROFILE_DATA, data)
        }

        // Save login data
        fun saveLoginData(context: Context, data: String) {
            // Stored unchanged; getLoginData parses it as LoginData, so the caller supplies
            // matching JSON.
            context.saveString(PREF_NAME, 0, LOGIN_DATA, data)
        }

        // Get login data
        fun getLoginData(context: Context): LoginData? {
            val sharedPref = context.getSharedPreferences(PREF_NAME, 0)
            val dashboardData = sharedPref?.getString(LOGIN_DATA, "").toString()
            // There is no empty check here: Gson returns null for an empty string, so a missing
            // login yields null, while malformed JSON throws.
            return Gson().fromJson(dashboardData, LoginData::class.java)
        }

        // Get app monetization data
        fun getAppMonetizationData(context: Context): AppMonetizationData? {
            val sharedPref = context.getSharedPreferences(PREF_NAME, 0)
            val data = sharedPref?.getString(APP_MONETIZATION_DATA, "").toString()
            if (data.isEmpty()) return null
            return Gson().fromJson(data, AppMonetizationData::class.java)
        }

        // Save billing countries
        fun saveBillingCountries(context: Context, data: List<CountryDataItem?>) {
            val listToString = Gson().toJson(data)
            context.saveString(PREF_NAME, 0, BILLING_COUNTRIES, listToString)
        }

        // Save local billing data
        fun saveLocalBillingData(context: Context, data: Billing) {
            val convertedData = Gson().toJson(data)
            context.saveString(PREF_NAME, 0, LOCAL_BILLING_DATA, convertedData)
        }

        // Get local billing data
        @JvmStatic
        fun getLocalBillingData(context: Context): Billing? {
            val sharedPref = context.getSharedPreferences(PREF_NAME, 0)
            val localBillingData = sharedPref?.getString(LOCAL_BILLING_DATA, "").toString()
            if (localBillingData.isEmpty()) return null
            return Gson().fromJson(localBillingData, Billing::class.java)
        }

        // Save local shipping data
        @JvmStatic
        fun saveLocalShippingData(context: Context, data: Shipping) {
            // @JvmStatic lets Java call this directly on PreferenceCache, without going through
            // Companion.
            val convertedData = Gson().toJson(data)
            context.saveString(PREF_NAME, 0, LOCAL_SHIPPING_DATA, convertedData)
        }

        // Get local shipping data
        fun getLocalShippingData(context: Context): Shipping? {
            val sharedPref = context.getSharedPreferences(PREF_NAME, 0)
            val localShippingData = sharedPref?.getString(LOCAL_SHIPPING_DATA, "").toString()
            if (localShippingData.isEmpty()) return null
            return Gson().fromJson(localShippingData, Shipping::class.java)
        }

        // Get all countries
        fun getAllCountries(context: Context): List<CountryDataItem> {
            val sharedPref = context.getSharedPreferences(PREF_NAME, 0)
            val allCountries = sharedPref?.getString(ALL_COUNTRIES, "").toString()
            val gson = Gson()
            // The TypeToken subclass keeps the element type; with a plain List class Gson would
            // build maps instead of CountryDataItem objects.
            val typeList = CountryListType().type
            // An empty key returns a fresh empty list; malformed JSON is not caught and throws.
            var toReturn: List<CountryDataItem> = arrayListOf()
            if (allCountries.isNotEmpty()) {
                toReturn = gson.fromJson(allCountries, typeList)
            }
            return toReturn
        }
        // Get billing countries
        fun getBillingCountries(context: Context): List<CountryDataItem> {
            // Same parse as getAllCountries, reading the BILLING_COUNTRIES key instead.
            val sharedPref = context.getSharedPreferences(PREF_NAME, 0)
            val allCountries = sharedPref?.getString(BILLING_COUNTRIES, "").toString()
            val gson = Gson()
            val typeList = CountryListType().type
            var toReturn: List<CountryDataItem> = arrayListOf()
            if (allCountries.isNotEmpty()) {
                toReturn = gson.fromJson(allCountries, typeList)
            }
            return toReturn
        }

        // Save dashboard data
        fun saveDashboardData(context: Context, dashboardData: DashboardData) {
            val convertedData = Gson().toJson(dashboardData)
            context.saveString(PREF_NAME, 0, DASHBOARD_DATA, convertedData)
        }

        // Get dashboard data
        fun getDashboardData(context: Context): DashboardData? {
            val sharedPref = context.getSharedPreferences(PREF_NAME, 0)
            val dashboardData = sharedPref?.getString(DASHBOARD_DATA, "").toString()
            if (dashboardData.isEmpty()) return null
            return Gson().fromJson(dashboardData, DashboardData::class.java)
        }

        // Save the default data
        fun saveDefaultData(context: Context, data: String) {
            // Stored as given; getDefaultData parses it as DefaultData, falling back to an empty
            // DefaultData only when the string is empty.
            context.saveString(PREF_NAME, 0, DEFAULT_DATA, data)
        }


        // Save settings data
        fun saveSettingsData(context: Context, data: String) {
            // Stored as given and parsed by getSettingsData as SettingsData.
            context.saveString(PREF_NAME, 0, SETTINGS_DATA, data)
        }

        // Get settings data
        fun getSettingsData(context: Context): SettingsData? {
            val sharedPref = context.getSharedPreferences(PREF_NAME, 0)
            val settingsData = sharedPref?.getString(SETTINGS_DATA, "").toString()
            if (settingsData.isEmpty()) return null
            return Gson().fromJson(settingsData, SettingsData::class.java)
        }

        // Get category child list
        fun getCategoryChildList(context: Context): List<CategoryChild> {
            val sharedPref = context.getSharedPreferences(PREF_NAME, 0)
            val categoryChildList = sharedPref?.getString(CATEGORY_CHILD_LIST, "").toString()
            val gson = Gson()
            // An anonymous TypeToken subclass captures ArrayList<CategoryChild>, the same job the
            // named type classes do for other lists.
            val typeList = object : TypeToken<ArrayList<CategoryChild>>() {}.type
            var toReturn: List<CategoryChild> = arrayListOf()
            if (categoryChildList.isNotEmpty()) {
                toReturn = gson.fromJson(categoryChildList, typeList)
            }
            return toReturn
        }


        // Get recently viewed products
        fun getRecentlyViewedProducts(context: Context): ArrayList<Value> {
            val gson = Gson()
            val sharedPref = context.getSharedPreferences(PREF_NAME, 0)
            val recentlyViewedProducts = sharedPref?.getString(RECENTLY_VIEWED_PRODUCTS, "").toString()

            // The raw stored JSON is handed to DebugLog.log under the tag PRODUCTS before it is
            // parsed.
            DebugLog.log("PRODUCTS", recentlyViewedProducts)

            val typeList = ProductValueListType().type
            var toReturn: ArrayList<Value> = arrayListOf()
            if (recentlyViewedProducts.isNotEmpty()) {
                // A parse failure returns an empty list and leaves the stored value untouched. The
                // list is newest first because addRecentlyViewedProduct inserts at index 0, so no
                // reversal is needed.
                try {
                    toReturn = gson.fromJson(recentlyViewedProducts, typeList)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return arrayListOf()
                }
            }
            return toReturn
        }

        // Return the user profile data
        @JvmStatic
        fun getUserProfileData(context: Context): UserProfileData? {
            val sharedPref = context.getSharedPreferences(PREF_NAME, 0)
            val itemsList = sharedPref?.getString(USER_PROFILE_DATA, "").toString()
            return Gson().fromJson(itemsList, UserProfileData::class.java)
        }

        /**
         * Sets quantity on the first cart entry with this id in stored order; later entries that
         * share the id, such as the same product with other attributes, keep theirs. With no match
         * the list is written back unchanged. An empty cart shows a toast and writes nothing,
         * while a parse failure yields an empty list that is then saved over the cart.
         */
        fun updateCartQuantityById(productId: Int, context: Context, quantity: String) {
            val gson = Gson()
            val cartProducts =
                context.getSharedPreferences(PREF_NAME, 0).getString(CART_PRODUCTS, "")
                    .toString()
            if (cartProducts.isEmpty()) {
                Toast.makeText(context, "Error updating quantity", Toast.LENGTH_SHORT).show()
            } else {

                var toReturn: ArrayList<CartProductItem>
                toReturn = try {
                    val typeList = CartProductListType().type
                    gson.fromJson(cartProducts, typeList)
                } catch (e: Exception) {
                    e.printStackTrace()
                    arrayListOf()
                }
                for (i in 0 until toReturn.size) {
                    if (toReturn[i].id == productId) {
                        toReturn[i].quantity = quantity
                        break
                    }
                }
                val convertedItem = gson.toJson(toReturn)
                context.getSharedPreferences(PREF_NAME, 0).edit { putString(CART_PRODUCTS, convertedItem) }
            }
        }

        // Add a product to the cart, merging it with a matching entry
        fun addToCart(context: Context, product: CartProductItem) {
            val gson = Gson()
            val cartProducts =
                context.getSharedPreferences(PREF_NAME, 0).getString(CART_PRODUCTS, "").toString()
            if (cartProducts.isEmpty()) {

                var toReturn: ArrayList<CartProductItem> = arrayListOf()
                toReturn.add(product)
                val convertedItem = gson.toJson(toReturn)
                context.saveString(PREF_NAME, 0, CART_PRODUCTS, convertedItem)
            } else
            {
                val type = CartItemsType().type
                // A parse failure falls back to an empty list, so the product is saved as the only
                // item and the earlier cart content is replaced.
                var toReturn = try {
                    gson.fromJson<ArrayList<CartProductItem>>(cartProducts, type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    arrayListOf()
                }
                var position = -1
                for (i in 0..toReturn.lastIndex) {
                    // An entry matches only when name, id and attributes are all equal, with
                    // attributes compared by equals, so the same product with other attributes
                    // becomes a separate line.
                    if (toReturn[i].name == product.name && toReturn[i].id == product.id && toReturn[i].attributes == product.attributes) {
                        position = i
                        break
                    }
                }
                if (position < 0) {
                    // Appending keeps the stored array oldest first, which the reversals in
                    // getCartProducts and removeCartProduct depend on.
                    toReturn.add(product)
                } else {
                    // Inside apply, the bare quantity is the stored entry's: stored "2" plus
                    // incoming "3" gives "5". Price and oldPrice are replaced by the incoming
                    // product's values. A non-numeric quantity makes toInt throw
                    // NumberFormatException, which is not caught here.
                    toReturn[position].apply {
                        quantity = (product.quantity.toInt() + quantity.toInt()).toString()
                        toReturn[position].price = product.price
                        toReturn[position].oldPrice = product.oldPrice
                    }
                }
                val convertedItem = gson.toJson(toReturn)
                context.getSharedPreferences(PREF_NAME, 0).edit { putString(CART_PRODUCTS, convertedItem) }
            }

        }

        // Get cart products
        fun getCartProducts(context: Context): ArrayList<CartProductItem> {
            val gson = Gson()
            val sharedPref = context.getSharedPreferences(PREF_NAME, 0)
            val cartProducts = sharedPref?.getString(CART_PRODUCTS, "").toString()
            var toReturn: ArrayList<CartProductItem> = arrayListOf()
            // A parse failure returns an empty list instead of throwing.
            if (cartProducts.isNotEmpty()) {
                try {
                    val type = CartProductsType().type
                    toReturn = gson.fromJson(cartProducts, type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return arrayListOf()
                }
            }
            // Lists of two or more entries are reversed before being returned. Empty and
            // single-item lists come back as stored.
            return if (toReturn.isNotEmpty() && toReturn.size != 1) {
                // The size guard also keeps this cast valid: Kotlin's reversed() returns a
                // read-only list that is not an ArrayList for zero or one item, and a new
                // ArrayList only for two or more. Example: stored [A, B, C], with A added first,
                // comes back as [C, B, A], newest first.
                toReturn.reversed() as ArrayList<CartProductItem>
            } else {
                toReturn
            }
        }

        // Remove a cart product by its index
        fun removeCartProduct(productIndex: Int, context: Context) {
            val gson = Gson()
            val sharedPref = context.getSharedPreferences(PREF_NAME, 0)
            val cartProducts = sharedPref?.getString(CART_PRODUCTS, "").toString()
            val type = CartItemsType().type

            var cachedCartProducts: ArrayList<CartProductItem> = try {
                gson.fromJson<ArrayList<CartProductItem>>(cartProducts, type)
            } catch (e: Exception) {
                e.printStackTrace()
                arrayListOf()
            }

            // This is the same reversal as in getCartProducts, so productIndex is counted
            // against the list as getCartProducts returns it, not the stored order.
            if( cachedCartProducts.isNotEmpty() && cachedCartProducts.size != 1){
                cachedCartProducts = cachedCartProducts.reversed() as ArrayList<CartProductItem>
            }

            try {
                // An index outside the list throws IndexOutOfBoundsException, which is caught
                // here: the toast appears and the unchanged list is still written back.
                cachedCartProducts.removeAt(productIndex)
            }catch (e:Exception){
                Toast.makeText(context, "Error removing product", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }

            // The stored order is restored before the list is saved.
            if (cachedCartProducts.size > 1) {
                cachedCartProducts.reverse()
            }
            // Example: stored [A, B, C] is viewed as [C, B, A]; productIndex 0 removes C, leaving
            // [B, A], which is reversed to [A, B] before saving. From a stored [A, B], index 0
            // leaves [A], which needs no reversal.
            val convertedItem = gson.toJson(cachedCartProducts)
            context.getSharedPreferences(PREF_NAME, 0).edit { putString(CART_PRODUCTS, convertedItem) }
        }

        // Update cart quantity
        fun updateCartQuantity(productIndex: Int, context: Context, quantity: String): Boolean {
            val gson = Gson()
            val sharedPref = context.getSharedPreferences(PREF_NAME, 0)
            val cartProducts = sharedPref?.getString(CART_PRODUCTS, "").toString()
            if (cartProducts.isEmpty()) {
                Toast.makeText(context, "Error updating quantity", Toast.LENGTH_SHORT).show()
                return false
            }
            try {
                val type = CartProductsType().type

                // On a parse failure this gives an empty list; a non-negative index then throws,
                // and the outer catch returns false before anything is written.
                var cachedCartProducts = try {
                    gson.fromJson<ArrayList<CartProductItem>>(cartProducts, type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    arrayListOf()
                }

                // productIndex addresses the stored order, with no reversal. A negative index
                // skips the update, yet the list is still rewritten and true is returned.
                if(productIndex >= 0) {
                    // Example: stored [A, B, C] with productIndex 2 updates C; an index of 3 or
                    // more throws, and the outer catch returns false with nothing written.
                    cachedCartProducts[productIndex].apply {
                        this.quantity = quantity
                    }
                }
                val convertedItem = gson.toJson(cachedCartProducts)
                context.getSharedPreferences(PREF_NAME, 0).edit { putString(CART_PRODUCTS, convertedItem) }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        // Return the auth cookies
        fun getAuthCookies(context: Context): AuthCookiesData? {
            val sharedPref = context.getSharedPreferences(PREF_NAME, 0)
            val authCookies = sharedPref?.getString(AUTH_COOKIES, "").toString()
            // After saveAuthCookies clears the key, the empty default makes Gson return null here.
            return Gson().fromJson(authCookies, AuthCookiesData::class.java)
        }

        // Save the auth cookies, or clear them when empty
        fun saveAuthCookies(context: Context, authCookies: String?) {
            // Null counts as empty too. Removing the key instead of storing an empty string makes
            // getAuthCookies return null.
            if (authCookies.isNullOrEmpty()) {
                context.getSharedPreferences(PREF_NAME, 0).edit { remove(AUTH_COOKIES) }
            } else {
                context.saveString(PREF_NAME, 0, AUTH_COOKIES, authCookies)
            }
        }

        // Whether the post settings enable the web view interface
        fun isWebViewInterfaceEnabled(
            data: DefaultData,
        ): Boolean {

            // A null anywhere along the chain counts as 0, and only a value that converts to
            // exactly 1 enables the interface; 0 or 2 both give false.
            return (data.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.toInt()
                ?: 0) == 1
        }

        fun saveBoolean(key: String, value: Boolean, context: Context) {
            // Booleans share the same file; core-ktx edit {} calls apply() by default, so the
            // write completes asynchronously.
            context.getSharedPreferences(PREF_NAME, 0).edit { putBoolean(key, value) }
        }

        fun saveStringPreference(context: Context, key: String, value: String?) {
            // The key is not checked against the constants above, so passing one of them, such as
            // CART_PRODUCTS, replaces that entry with the given text.
            context.saveString(PREF_NAME, 0, key, value)
        }

        fun removeKey(context: Context, key: String) {
            // Works for any key, including those above; their getters then see the empty default
            // and return null, an empty model or an empty list.
            context.getSharedPreferences(PREF_NAME, 0).edit { remove(key) }
        }
    }

    /**
     * Creates the single PreferenceCache on the first call and returns the same object afterwards;
     * the fields and lastViewedPair below belong to that object.
     */
    object Provider{
        // Get instance
        fun getInstance(): PreferenceCache {
            if (instance == null) {
                instance = PreferenceCache()
            }
            return instance!!
        }
    }

    /** Latitude of the shipping address kept for QR orders; null when none is stored. */
    fun getShippingLatitude(context: Context): String? =
        context.getSharedPreferences(PREF_NAME, 0).getString("shipping_latitude", null)

    /**
     * In-memory state on the singleton, never written to the preferences file, so it starts over
     * with these defaults when the process restarts.
     */
    var isSyncing = false
    var recentSearches:ArrayList<String>? = null
    var isSearchActive:Boolean = false
    /** Set by the cart when the store ships to no country (woocommerce_ship_to_countries = disabled). */
    var shippingDisabled = false

    /**
     * The last product and attribute string passed to addRecentlyViewedProduct; the attributes are
     * kept only here, not in the stored list.
     */
    var lastViewedPair: Pair<Value, String>? = null

    // Put a product at the front of the recently viewed list, dropping entries of it or its parent/variants
    fun addRecentlyViewedProduct(
        context: Context,
        product: Value, attributes: String,
    ) {
        // Set before any storage work, so it updates even when the stored list fails to parse.
        lastViewedPair = Pair(product, attributes)
        val gson = Gson()
        val viewedProducts =
            context.getSharedPreferences(PREF_NAME, 0).getString(RECENTLY_VIEWED_PRODUCTS, "")
                .toString()
        if (viewedProducts.isEmpty()) {
            val listToString = ArrayList<Value>()
            listToString.add(product)
            val convertedItem = gson.toJson(listToString)
            context.saveString(PREF_NAME, 0, RECENTLY_VIEWED_PRODUCTS, convertedItem)
        } else {

            val typeList = RecentProductsType().type
            var toReturn: ArrayList<Value>
            try {
                toReturn = gson.fromJson(viewedProducts, typeList)
            } catch (e: Exception) {
                // A parse failure starts from an empty list, so only the new product is saved and
                // the earlier history is replaced.
                toReturn = arrayListOf()
                e.printStackTrace()
            }
            val size = toReturn.size
            // Walking from the end means each removeAt shifts only entries that have already been
            // checked. An entry goes when it is the same product, a variant whose parent_id is the
            // new product's id, or the parent the new product points to. Example: stored [P(id 9),
            // W(id 7, parent 9), V(id 5)] and a new product with id 9 whose parent_id matches no
            // stored id: P and W are removed, giving [new, V].
            for (i in size - 1 downTo 0) {
                if (i < toReturn.size) {
                    if (toReturn[i].id == product.id || (toReturn[i].parent_id == product.id) || (toReturn[i].id == product.parent_id)) {
                        toReturn.removeAt(i)
                    }
                } else {
                    break
                }
            }
            // Index 0 holds the newest product; no length limit is applied to the list.
            toReturn.add(0, product)

            val convertedItem = gson.toJson(toReturn)
            context.getSharedPreferences(PREF_NAME, 0).edit { putString(RECENTLY_VIEWED_PRODUCTS, convertedItem) }
        }
    }
}
