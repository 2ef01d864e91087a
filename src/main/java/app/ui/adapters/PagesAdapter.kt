/*
 * Lists pages by their rendered title and reports a tapped page through onPageSelected. Each
 * holder wraps a PageItemBinding built by hand from the inflated layout. Holder creation fails
 * early, naming the resource of the first required child view that cannot be found.
 */
package app.ui.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.platform.u2_2
import androidx.recyclerview.widget.RecyclerView
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.databinding.PageItemBinding

class PagesAdapter(
    private val pagesList: List<Value>,
    private val onPageSelected: (Value) -> Unit
) : RecyclerView.Adapter<PagesAdapter.PageViewHolder>() {

    class PageViewHolder(val binding: PageItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PageViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_page, parent, false)
        /**
         * The item layout's root must be a LinearLayout; any other root type throws a
         * ClassCastException here.
         */
        val layout = view as LinearLayout

        // Look up the required child views; the id of the first missing one is reported
        var missingId = R.id.tv_page_name
        /**
         * missingId moves on only after each view is found. So if tv_page_name exists but
         * view_seperator does not, the exception names view_seperator.
         */
        val pageName = u2_2.z(view, R.id.tv_page_name) as TextView?
        if (pageName != null) {
            missingId = R.id.view_seperator
            val separator = u2_2.z(view, R.id.view_seperator) as View?
            if (separator != null) {
                // The root layout is passed as both of the first two binding arguments.
                val binding = PageItemBinding(layout, layout, pageName, separator)
                return PageViewHolder(binding)
            }
        }
        throw NullPointerException(
            "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
        )
    }

    override fun onBindViewHolder(
        holder: PageViewHolder,
        position: Int
    ) {

        val item = pagesList[position]

        // HTML in the title is flattened to plain text, so "Terms &amp; Conditions" shows "Terms &
        // Conditions"; a null title shows as empty.
        holder.binding.tvPageName.text =
            Html.fromHtml(item.title.rendered ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

        // The whole row root takes the click, not just the title text.
        holder.binding.root.setOnClickListener {
            onPageSelected(item)
        }
    }

    override fun getItemCount(): Int = pagesList.size
}
