/*
 * Loads each product image's src URL into a row's iv_product ImageView through Coil's shared
 * ImageLoader. An ImageHeightAdjuster is attached as the request listener.
 */
package app.ui

import android.view.View
import android.widget.ImageView
import coil.imageLoader
import coil.request.ImageRequest
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Image

object ProductImageBinder2 : Function4<Int, Image, List<Image>, View, Unit> {
    override fun invoke(position: Int, image: Image, list: List<Image>, view: View) {
        val ivProduct = view.findViewById<ImageView>(R.id.iv_product)!!
        val url = image.src
        // enqueue runs asynchronously. Coil replaces any earlier request on the same ImageView
        // target, so a recycled row does not end up showing a stale image.
        ivProduct.context.imageLoader.enqueue(ImageRequest.Builder(ivProduct.context)
            .data(url)
            .target(ivProduct)
            .listener(ImageHeightAdjuster(ivProduct))
            .build())
    }
}
