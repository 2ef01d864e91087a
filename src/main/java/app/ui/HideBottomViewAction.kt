/*
 * Callback that hides the root of a ProductDetailFragment's bottom view by setting it to GONE.
 */
package app.ui

import android.view.View
import com.peldeno.app220990.databinding.ProductDetailBinding

internal class HideBottomViewAction(private val host: ProductDetailFragment) : Function0<Unit> {
    override fun invoke() {
        (host.binding as ProductDetailBinding).bottomView.root.visibility = View.GONE
    }
}
