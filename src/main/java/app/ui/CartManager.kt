package app.ui

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peldeno.app220990.network.models.cart.CartProductItem

/** Cart lines kept for QR-scan ordering, apart from the ordinary cart. */
class CartManager {
    companion object {
        private var instance: CartManager? = null

        fun getInstance(): CartManager {
            if (instance == null) {
                instance = CartManager()
            }
            return instance!!
        }
    }

    /** The stored QR-order cart lines; empty when none are stored. */
    fun getQRCartModels(context: Context): List<CartProductItem> {
        val json = context.getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
            .getString("qr_cart_products", null) ?: return emptyList()
        return Gson().fromJson(json, object : TypeToken<List<CartProductItem>>() {}.type)
    }
}
