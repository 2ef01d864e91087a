/*
 * Binds one gallery thumbnail into a list row. The thumbnail loads asynchronously with Coil into
 * R.id.iv_product. The selected item gets an outline background and the others a transparent one.
 * A click goes to a MultiClickListener built from the ProductGalleryFragment, the row position,
 * the full list and the value 3.
 */
package app.ui

import android.view.View
import android.widget.ImageView
import app.clicks.MultiClickListener
import coil.imageLoader
import coil.request.ImageRequest
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Image

internal class ProductImageBinder(
    private val itemClickHandler: ProductGalleryFragment,
) : Function4<Int, Image, List<Image>, View, Unit> {
    override fun invoke(
        position: Int,
        item: Image,
        dataList: List<Image>,
        itemView: View,
    ) {
        val ivProduct = itemView.findViewById<ImageView>(R.id.iv_product)!!
        val thumbnail = item.thumbnail
        // enqueue returns at once, and Coil sets the image on ivProduct when loading finishes,
        // using the ImageLoader from the view's context.
        run {
            val imageLoader = ivProduct.context.imageLoader
            val request = ImageRequest.Builder(ivProduct.context)
            request.data(thumbnail)
            request.target(ivProduct)
            imageLoader.enqueue(request.build())
        }
        // The background is set in both branches, so a reused row view never keeps the outline
        // from an earlier selected item.
        if (item.isSelected) {
            ivProduct.setBackgroundResource(R.drawable.bg_outline)
        } else {
            ivProduct.setBackgroundResource(android.R.color.transparent)
        }
        ivProduct.setOnClickListener(
            MultiClickListener(itemClickHandler, position, dataList, 3),
        )
    }
}
