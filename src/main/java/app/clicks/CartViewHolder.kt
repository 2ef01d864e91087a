/*
 * Adapts a paged stream of Any to title rows; only PagesDataItem entries are filled in, and a tap
 * passes that row's page to the ClickHandler given through setClickHandler. Rows are plain
 * TextViews built in code, not inflated layouts. While no handler is set, taps do nothing.
 */
package app.clicks

import android.content.Context
import android.text.Html
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.appmysite.baselibrary.custompages.AMSCustomPageListView
import com.peldeno.app220990.network.models.pagesData.PagesDataItem

/**
 * The paged adapter of the pages list: one row per page, its title with the HTML flattened. A tap
 * goes to the click handler.
 */
class CartViewHolder(private val context: Context) :
    PagingDataAdapter<Any, CartViewHolder.PageRow>(PageDiff) {

    class PageRow(val title: TextView) : RecyclerView.ViewHolder(title)

    /** Hears taps on the rows' remove buttons. */
    @JvmField
    var callback: ItemClickCallback? = null

    private var listView: AMSCustomPageListView? = null
    private var clickHandler: ClickHandler? = null

    fun setListView(view: AMSCustomPageListView) {
        listView = view
    }

    fun setClickHandler(handler: ClickHandler) {
        clickHandler = handler
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageRow {
        val text = TextView(context)
        // Converts 16 dp of padding to pixels: at density 2.0 this is 32 px, at 1.5 it is 24.
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        text.setPadding(pad, pad, pad, pad)
        text.textSize = 16f
        text.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return PageRow(text)
    }

    override fun onBindViewHolder(holder: PageRow, position: Int) {
        // A null placeholder or a non-page item returns before binding, so a recycled row keeps
        // its old text and listener.
        val page = getItem(position) as? PagesDataItem ?: return
        // A missing rendered title shows as empty text; toString drops the HTML spans and keeps
        // only plain text.
        holder.title.text = Html.fromHtml(page.title.rendered ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
        holder.title.setOnClickListener { clickHandler?.onClick(page) }
    }

    object PageDiff : DiffUtil.ItemCallback<Any>() {
        /**
         * Two non-page items both give a null id, so they count as the same item.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
            (oldItem as? PagesDataItem)?.id == (newItem as? PagesDataItem)?.id

        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    }
}
