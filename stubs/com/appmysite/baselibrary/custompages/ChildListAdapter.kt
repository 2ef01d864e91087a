// Replaces the maker's base library: rows of pages or categories for its list views.
package com.appmysite.baselibrary.custompages

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.appmysite.baselibrary.dp
import com.appmysite.baselibrary.plain

internal class ChildListAdapter(private val onClick: (CategoryChild) -> Unit) :
    RecyclerView.Adapter<ChildListAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    var items: List<CategoryChild> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        val pad = parent.context.dp(16f)
        text.setPadding(pad, pad, pad, pad)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = plain(item.title ?: item.name)
        holder.text.setOnClickListener { onClick(item) }
    }
}
