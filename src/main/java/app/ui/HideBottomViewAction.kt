package app.ui

import android.view.View

/**
 * Hides the product screen's bottom bar with GONE, so it takes no space.
 */
internal class HideBottomViewAction(private val host: ProductDetailFragment) : Function0<Unit> {
    override fun invoke() {
        ProductDetailFragment.bindingOf(host).bottomView.root.visibility = View.GONE
    }
}
