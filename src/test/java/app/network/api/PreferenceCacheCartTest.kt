/*
 * Drives PreferenceCache's cart calls against the Robolectric application's preferences and checks
 * the list getCartProducts returns after each change.
 */
package app.network.api

import com.peldeno.app220990.network.models.cart.CartProductItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The cart kept in preferences: add, merge of the same line, quantity update, removal. */
@RunWith(RobolectricTestRunner::class)
class PreferenceCacheCartTest {
    /**
     * Robolectric's application context; every PreferenceCache call here reads and writes its
     * preferences.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Quantity and price are text, as CartProductItem takes them; only id, attributes, quantity
     * and price vary between lines.
     */
    private fun item(id: Int, attributes: String?, quantity: String, price: String = "10") =
        CartProductItem(id = id, name = "Mug $id", attributes = attributes, quantity = quantity, price = price)

    @Test
    fun addMergesSameLineAndKeepsOtherAttributesApart() {
        // This call and the next share id and attributes, so they become one line: quantity 2 + 3
        // = 5, and the later price 8 replaces 10.
        PreferenceCache.addToCart(context, item(1, "red", "2"))
        PreferenceCache.addToCart(context, item(1, "red", "3", price = "8"))
        // Same id with other attributes makes a separate line; it was added last, so it is listed
        // first.
        PreferenceCache.addToCart(context, item(1, "blue", "1"))
        val cart = PreferenceCache.getCartProducts(context)
        // newest first
        assertEquals(listOf("blue", "red"), cart.map { it.attributes })
        assertEquals("5", cart[1].quantity)
        assertEquals("8", cart[1].price)
    }

    @Test
    fun updateAndRemoveByPosition() {
        // The test expects an empty cart here, so there is no position 0 and the call returns
        // false.
        assertFalse(PreferenceCache.updateCartQuantity(0, context, "4"))
        PreferenceCache.addToCart(context, item(1, null, "1"))
        PreferenceCache.addToCart(context, item(2, null, "1"))
        // updateCartQuantity counts in stored order, removeCartProduct in the order shown
        PreferenceCache.updateCartQuantity(0, context, "4")
        assertEquals("4", PreferenceCache.getCartProducts(context).first { it.id == 1 }.quantity)
        // Shown order is 2, 1, so position 0 removes product 2.
        PreferenceCache.removeCartProduct(0, context)
        assertEquals(listOf(1), PreferenceCache.getCartProducts(context).map { it.id })
        PreferenceCache.addToCart(context, item(2, null, "1"))
        PreferenceCache.addToCart(context, item(3, null, "1"))
        // Shown order is now 3, 2, 1; position 1 removes product 2, which leaves 3, 1.
        PreferenceCache.removeCartProduct(1, context)
        assertEquals(listOf(3, 1), PreferenceCache.getCartProducts(context).map { it.id })
    }
}
