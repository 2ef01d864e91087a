/*
 * Acts as a Coil listener for a product photo row. Once the image loads, it stops and hides the
 * row's shimmer placeholder and may switch the image to center crop.
 */
package app.ui.adapters

import android.view.View
import android.widget.ImageView
import com.peldeno.app220990.network.models.defaultData.DefaultData
import coil.request.ImageRequest
import coil.request.SuccessResult

class CenterCropLoadListener(
    private val holder: ProductPhotoAdapter.ProductPhotoViewHolder,
    private val data: DefaultData,
) : ImageRequest.Listener {
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        with(holder) {
            binding.shimmerViewContainer.stopShimmer()
            binding.shimmerViewContainer.visibility = View.GONE
            data.theme?.app_settings?.product_settings?.show_center_crop_images_on_detail_page?.toInt()
                ?.let {
                    // Only a value of 1 switches the scale type. A missing setting anywhere in the
                    // chain, or any other value, keeps the scale type the view already had.
                    if (it == 1) {
                        binding.productImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                }
        }
    }
}
