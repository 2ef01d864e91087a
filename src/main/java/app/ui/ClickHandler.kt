/*
 * Handles clicks on the product detail screen. The mode given at construction picks the action:
 * scroll to reviews, lower the quantity, or slide the bottom view away.
 */
package app.ui

import android.view.View
import android.view.animation.TranslateAnimation
import androidx.core.view.isVisible
import app.utils.AnimationEndListener
import com.peldeno.app220990.databinding.ProductDetailBinding

internal class ClickHandler(private val fragment: ProductDetailFragment, private val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val productDetailBinding = fragment.binding as ProductDetailBinding
                if (productDetailBinding.llReviews.isVisible) {
                    // Adds the reviews view's offset inside its grandparent to the grandparent's
                    // own top. A grandparent at 400 and reviews at 120 scroll to 520 over 2000 ms.
                    val y = (productDetailBinding.llReviews.parent.parent as View).top + productDetailBinding.llReviews.top
                    productDetailBinding.nestedScrollView.smoothScrollTo(0, y, 2000)
                }
            }

            1 -> {
                val productDetailBinding = fragment.binding as ProductDetailBinding
                // toInt throws NumberFormatException if the text is empty or not a number.
                val quantity = productDetailBinding.tvProductQuantity.text.toString().toInt()
                // Never goes below 1: "3" becomes "2", and "1" stays "1".
                productDetailBinding.tvProductQuantity.setText((when { quantity > 1 -> quantity - 1; else -> quantity }).toString())
            }

            else -> {
                // Any mode other than 0 or 1 lands here.
                val productDetailBinding = fragment.binding as ProductDetailBinding
                val clMain: View = productDetailBinding.bottomView.clMain
                val hideBottomViewAction = HideBottomViewAction(fragment)
                // Slide the bottom view down by its own height
                val animation = TranslateAnimation(0.0f, 0.0f, 0.0f, clMain.height.toFloat())
                animation.setAnimationListener(AnimationEndListener(hideBottomViewAction))
                animation.duration = 500L
                // fillAfter keeps the view at its slid-down position after the animation ends,
                // instead of snapping back.
                animation.fillAfter = true
                clMain.startAnimation(animation)
            }
        }
    }
}
