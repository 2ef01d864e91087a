/*
 * Callback that makes the root of a ProductDetailFragment's bottom view visible, the counterpart
 * of HideBottomViewAction.
 */
package app.ui

import android.view.View
import com.peldeno.app220990.databinding.ProductDetailBinding

internal class ShowBottomViewAction(private val host: ProductDetailFragment) : Function0<Unit> {
    override fun invoke() {
        (host.binding as ProductDetailBinding).bottomView.root.visibility = View.VISIBLE
    }
}
