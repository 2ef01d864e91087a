/*
 * Keeps ArrayList<CartProductItem> for Gson; updateCartQuantityById parses the stored cart with
 * it.
 */
package app.network.api

import com.google.gson.reflect.TypeToken
import com.peldeno.app220990.network.models.cart.CartProductItem

import java.util.ArrayList

class CartProductListType : TypeToken<ArrayList<CartProductItem>>()
