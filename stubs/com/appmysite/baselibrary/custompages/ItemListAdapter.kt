// Replaces the maker's base library: the rows of a post or page detail (title, image, body, tags), by slot.
package com.appmysite.baselibrary.custompages

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.appmysite.baselibrary.dp
import com.appmysite.baselibrary.label
import com.appmysite.baselibrary.loadUrl
import com.appmysite.baselibrary.plain
import com.appmysite.baselibrary.vertical

class ItemListAdapter : RecyclerView.Adapter<ItemListAdapter.Holder>() {

    class Holder(val row: LinearLayout) : RecyclerView.ViewHolder(row)

    private val items = sortedMapOf<Int, ListItem>()

    /** Puts [item] in slot [position]; slots show in order, empty ones are skipped. */
    fun setItem(position: Int, item: ListItem) {
        items[position] = item
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val row = parent.context.vertical()
        val pad = parent.context.dp(16f)
        row.setPadding(pad, pad / 2, pad, pad / 2)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(row)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items.values.elementAt(position)
        val row = holder.row
        val context = row.context
        row.removeAllViews()
        fun text(value: String?, sizeSp: Float, bold: Boolean = false) {
            if (!value.isNullOrEmpty()) row.addView(context.label(sizeSp, bold).apply { text = plain(value) })
        }
        when (item.type) {
            TYPE_IMAGE -> {
                val image = ImageView(context).apply {
                    adjustViewBounds = true
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    contentDescription = "image"
                }
                val width = context.resources.displayMetrics.widthPixels
                val (w, h) = item.ratio.orEmpty().split(":").mapNotNull { it.trim().toFloatOrNull() }
                    .takeIf { it.size == 2 && it[0] > 0f } ?: listOf(2f, 1f)
                row.addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (width * h / w).toInt()))
                image.loadUrl(item.imageUrl)
            }
            TYPE_TAGS -> text(item.tags.orEmpty().mapNotNull { it.name }.joinToString("  ") { "#$it" }, 13f)
            TYPE_BODY -> text(item.text, 15f)
            else -> { // 12, the title row
                text(item.text, 20f, bold = true)
                text(listOfNotNull(item.author, item.date).filter { it.isNotEmpty() }.joinToString(" \u00B7 "), 12f)
                text(item.categories.orEmpty().mapNotNull { it.name }.joinToString(", "), 12f)
            }
        }
    }

    private companion object {
        const val TYPE_IMAGE = 4
        const val TYPE_TAGS = 13
        const val TYPE_BODY = 14
    }
}
