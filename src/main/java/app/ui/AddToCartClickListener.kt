package app.ui

import android.os.Bundle
import android.view.View
import com.peldeno.app220990.network.models.asyncDashboard.Value

/**
 * The product screen's add button. A disabled button does nothing; an external product opens its
 * shop page; anything else is added to the cart as bound on the screen.
 */
class AddToCartClickListener(
    private val enabled: Boolean,
    private val fragment: ProductDetailFragment,
    private val item: Value
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!enabled) return
        if (item.type == "external" && item.external_url.isNotEmpty()) {
            val webView = WebViewFragment2()
            webView.arguments = Bundle().apply { putString("url", item.external_url) }
            fragment.navigateTo(webView)
        } else {
            fragment.addVariantToCart(item)
        }
    }
}
