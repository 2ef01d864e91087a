/*
 * Gson TypeToken that keeps the generic type ArrayList<CartProductItem> at runtime.
 */
package app.network.api

import com.google.gson.reflect.TypeToken
import com.peldeno.app220990.network.models.cart.CartProductItem

import java.util.ArrayList

class CartItemListType : TypeToken<ArrayList<CartProductItem>>()
