/*
 * Shows product images, each sized by an aspect ratio taken from the theme settings in
 * defaultData. Every bind starts the shimmer, reapplies the ratio to the image's constraints and
 * asks Coil to load the image. The shimmer stops once the load succeeds or fails, or at once when
 * there is no source. Tapping a photo gives onImageClicked its position and the whole image list.
 * onCreateViewHolder builds the binding by hand from the inflated layout and throws if a required
 * child is absent.
 */
package app.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import coil.load
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.facebook.shimmer.ShimmerFrameLayout
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Image
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.databinding.ProductPhotoBinding

class ProductPhotoAdapter(
    val context: Context,
    var images: ArrayList<Image>,
    val defaultData: DefaultData,
    val onImageClicked: (Int, ArrayList<Image>) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ProductPhotoAdapter.ProductPhotoViewHolder

        val image = images[position]
        val imageList = images
        val b = viewHolder.binding

        // The shimmer is restarted on each bind because a recycled holder may have stopped it for
        // an earlier image.
        b.shimmerViewContainer.visibility = View.VISIBLE
        b.shimmerViewContainer.startShimmer()

        // The ratio is written into a copy of the layout's constraints and applied back, so each
        // bind overrides any ratio a recycled row carried.
        val set = ConstraintSet()
        set.clone(b.constraintLayout)

        val ratio = defaultData.theme?.app_settings?.product_settings?.image_ratio_on_detail_page
        // A missing or empty setting falls back to "1:1"; a value such as "4:3" makes the image
        // four units wide for every three units high.
        if (ratio == null) {
            set.setDimensionRatio(b.productImage.id, "1:1")
        } else {
            if (ratio.isNotEmpty()) {
                set.setDimensionRatio(b.productImage.id, ratio)
            } else {
                set.setDimensionRatio(b.productImage.id, "1:1")
            }
        }

        set.applyTo(b.constraintLayout)

        b.productImage.scaleType = ImageView.ScaleType.FIT_CENTER

        if (image.src.isNullOrEmpty()) {
            b.productImage.load(R.drawable.img_placeholder)
            b.shimmerViewContainer.visibility = View.GONE
            b.shimmerViewContainer.stopShimmer()
        } else {
            val imageUrl: String? = image.src
            b.productImage.load(imageUrl) {
                placeholder(R.drawable.img_placeholder)
                // Both outcomes hide the shimmer, so it never keeps running once a request has
                // finished.
                listener(object : ImageRequest.Listener {
                    override fun onSuccess(
                        request: ImageRequest,
                        result: SuccessResult
                    ) {
                        b.shimmerViewContainer.visibility = View.GONE
                        b.shimmerViewContainer.stopShimmer()
                    }

                    override fun onError(
                        request: ImageRequest,
                        result: ErrorResult
                    ) {
                        b.shimmerViewContainer.visibility = View.GONE
                        b.shimmerViewContainer.stopShimmer()
                    }
                })
            }
        }

        b.productImage.setOnClickListener {
            // The position is the one captured at bind time, and imageList is the adapter's list
            // as it was at that moment.
            onImageClicked(position, imageList)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_product_detail_photo, parent, false)
        // The layout's root must be a ConstraintLayout; it fills both the root slot and the
        // constraint-layout slot of the binding.
        val layout = view as ConstraintLayout
        // Id of the first child view that could not be found
        var missingId = R.id.iv_product
        val productImage = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_product)
        if (productImage != null) {
            // Each successful lookup advances missingId to the next child, so the exception names
            // the first view that was not found.
            missingId = R.id.shimmer_view_container
            val shimmer = ViewBindings.findChildViewById<ShimmerFrameLayout>(view, R.id.shimmer_view_container)
            if (shimmer != null) {
                val productPhotoViewHolder =
                    ProductPhotoViewHolder(ProductPhotoBinding(layout, layout, productImage, shimmer))
                return productPhotoViewHolder
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    class ProductPhotoViewHolder(val binding: ProductPhotoBinding) :
        RecyclerView.ViewHolder(binding.root)
}
