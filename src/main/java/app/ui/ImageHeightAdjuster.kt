/*
 * A Coil request listener that, once an image load succeeds, sets the ImageView's minimum height
 * to its current width.
 */
package app.ui

import android.widget.ImageView
import coil.request.ImageRequest
import coil.request.SuccessResult

class ImageHeightAdjuster(val imageView: ImageView) : ImageRequest.Listener {
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        imageView.setMinimumHeight(imageView.width)
    }
}
