package app.ui

import android.widget.ImageView
import app.image.LoadRequest
import app.image.LoadResult

/**
 * After an image load, the view is made at least as tall as it is wide.
 */
class ImageHeightAdjuster(val imageView: ImageView) : LoadRequest.Listener {
    override fun onResult(imageLoader: LoadRequest, result: LoadResult) {
        imageView.setMinimumHeight(imageView.width)
    }
}
