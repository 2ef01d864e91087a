package app.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.peldeno.app220990.network.models.asyncDashboard.Value

/**
 * The add button of a related-product card: puts one of the product in the cart and swaps the
 * button for the quantity stepper.
 */
class AddToCartListener(
    private val ivAddToCart: ImageView,
    private val ivPlus: ImageView,
    private val ivMinus: ImageView,
    private val tvCart: TextView,
    private val item: Value,
    private val fragment: ProductDetailFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.addProductToCart(item, 1)
        ivAddToCart.visibility = View.GONE
        tvCart.visibility = View.VISIBLE
        tvCart.text = "1"
        ivPlus.visibility = View.VISIBLE
        ivMinus.visibility = View.VISIBLE
    }
}

/** The card's plus button: one more of the product in the cart. */
class PlusClickListener(
    private val tvCart: TextView,
    private val item: Value,
    private val fragment: ProductDetailFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val quantity = tvCart.text.toString().toInt() + 1
        fragment.addProductToCart(item, quantity)
        tvCart.text = quantity.toString()
    }
}

/**
 * The card's minus button: one fewer in the cart; at zero the product leaves the cart and the add
 * button comes back.
 */
class MinusClickListener(
    private val ivPlus: ImageView,
    private val ivMinus: ImageView,
    private val ivAddToCart: ImageView,
    private val tvCart: TextView,
    private val item: Value,
    private val fragment: ProductDetailFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val quantity = tvCart.text.toString().toInt() - 1
        fragment.addProductToCart(item, quantity)
        if (quantity > 0) {
            tvCart.text = quantity.toString()
        } else {
            ivAddToCart.visibility = View.VISIBLE
            tvCart.visibility = View.GONE
            ivPlus.visibility = View.GONE
            ivMinus.visibility = View.GONE
        }
    }
}
