package app.clicks

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A category row in list layout; [callback] hears its taps. */
class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField
    var callback: ItemClickCallback? = null
}
