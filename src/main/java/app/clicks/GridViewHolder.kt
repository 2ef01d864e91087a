package app.clicks

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A category cell in grid layout; [callback] hears its taps. */
class GridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField
    var callback: ItemClickCallback? = null
}
