/*
 * Lists search query strings in list order, one row per entry, with no filtering or removal of
 * duplicates.
 */
package app.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldeno.app220990.R

/**
 * The recent searches of one kind (post, page, product or custom): one row a query; a tap passes
 * the query to [onTextSelected].
 */
class TextSelectHolder(
    private val items: ArrayList<String>,
    private val context: Context,
    private val type: String,
    @JvmField val onTextSelected: (String) -> Unit
) : RecyclerView.Adapter<TextSelectHolder.TextViewHolder>() {

    class TextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvSearchText: TextView = view.findViewById(R.id.tv_search_text)!!
    }

    /**
     * Rows are inflated from the constructor context, not the parent's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextViewHolder(
        LayoutInflater.from(context).inflate(R.layout.layout_item_search_history, parent, false)
    )

    /**
     * The string shown is the string passed on, so a query stored twice shows as two rows with the
     * same result.
     */
    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val text = items[position]
        holder.tvSearchText.text = text
        holder.itemView.setOnClickListener { onTextSelected(text) }
    }

    /**
     * An empty list shows no rows.
     */
    override fun getItemCount() = items.size
}
