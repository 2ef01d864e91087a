// Replaces the maker's base library: rows (or grid cells) of side-menu entries.
package com.appmysite.baselibrary.sidemenu

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.appmysite.baselibrary.dp
import com.appmysite.baselibrary.horizontal
import com.appmysite.baselibrary.label
import com.appmysite.baselibrary.loadUrl
import com.appmysite.baselibrary.plain
import com.appmysite.baselibrary.weighted

class MenuRowsAdapter(private val onClick: (MenuItem) -> Unit) : RecyclerView.Adapter<MenuRowsAdapter.Holder>() {

    class Holder(root: View, val icon: ImageView, val title: TextView, val arrow: TextView) : RecyclerView.ViewHolder(root)

    var items: List<MenuItem> = emptyList()
    var showIcons = true
    var showText = true
    var textColor: Int? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val row = context.horizontal().apply {
            val pad = context.dp(12f)
            setPadding(pad, pad, pad, pad)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val icon = ImageView(context)
        val title = context.label(15f)
        val arrow = context.label(15f).apply { text = "\u203A" }
        row.addView(icon, LinearLayout.LayoutParams(context.dp(24f), context.dp(24f)))
        row.addView(title, weighted().apply { marginStart = context.dp(12f) })
        row.addView(arrow)
        return Holder(row, icon, title, arrow)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = plain(item.title)
        holder.title.visibility = if (showText) View.VISIBLE else View.GONE
        textColor?.let { holder.title.setTextColor(it) }
        holder.icon.visibility = if (showIcons && !item.icon.isNullOrEmpty()) View.VISIBLE else View.GONE
        if (showIcons) holder.icon.loadUrl(item.icon)
        holder.arrow.visibility = if (item.childItems.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { onClick(item) }
    }
}

/** A tap on an entry without sub-entries: the contact entries reach the screen's own calls, the others onMenuItemClick. */
internal fun SideMenuListener.open(item: MenuItem) {
    when (item.type?.lowercase()) {
        "email" -> sendEmail()
        "phone" -> dialPhone()
        "share" -> shareApp()
        else -> onMenuItemClick(item)
    }
}
