package imaging

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads the image at [url] into [imageView], with [placeholder] while it loads (0 for none). */
fun loadImage(context: Context, url: String?, imageView: ImageView, placeholder: Int) {
    val request = Glide.with(context).load(url)
    if (placeholder != 0) {
        request.placeholder(placeholder).into(imageView)
    } else {
        request.into(imageView)
    }
}
