package app.ui

import android.view.View

/**
 * Makes the product screen's bottom bar visible again. HideBottomViewAction is its counterpart.
 */
internal class ShowBottomViewAction(private val host: ProductDetailFragment) : Function0<Unit> {
    override fun invoke() {
        ProductDetailFragment.bindingOf(host).bottomView.root.visibility = View.VISIBLE
    }
}
