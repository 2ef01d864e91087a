package app.base

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * One adapter for the simple lists: each row inflates [layout] and [binder] fills it with
 * (position, item, all items, row view).
 */
class ItemAdapter<T>(
    private val layout: Int,
    items: List<T>,
    private val binder: (Int, T, List<T>, View) -> Unit
) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    private var items: List<T> = items

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /** The row, and the view that acts on it (the row itself in these simple lists). */
        @JvmField
        val rootView: View = view

        @JvmField
        val actionView: View = view
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) =
        binder(position, items[position], items, holder.itemView)

    override fun getItemCount() = items.size

    /** Shows [newItems] in place of the current list. */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<T>) {
        items = newItems
        notifyDataSetChanged()
    }
}
