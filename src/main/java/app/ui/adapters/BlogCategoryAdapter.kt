/*
 * Binds one blog category per grid cell from a fixed list, inflating from the constructor context
 * and reading the section style again on every bind.
 */
package app.ui.adapters

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Style
import com.peldeno.app220990.network.models.asyncDashboard.Value

/**
 * The tiles of the home blog categories grid: the category name in the section's text colour; a
 * tap passes the category id (the blog list filters on it) and name to [onCategoryClick].
 */
class BlogCategoryAdapter(
    private val context: Context,
    private val categories: List<Value>,
    private val style: Style,
    private val onCategoryClick: (String, String) -> Unit
) : RecyclerView.Adapter<BlogCategoryAdapter.BlogViewHolder>() {

    class BlogViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivBlog: ImageView = view.findViewById(R.id.iv_blog)!!
        val tvBlogTitle: TextView = view.findViewById(R.id.tv_blog_title)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BlogViewHolder(
        LayoutInflater.from(context).inflate(R.layout.layout_item_blog_categories, parent, false)
    )

    override fun onBindViewHolder(holder: BlogViewHolder, position: Int) {
        val category = categories[position]
        // The name is HTML-decoded to plain text, so "Tips &amp; Tricks" shows as "Tips & Tricks";
        // a null name gives an empty title. The same decoded text is what the click passes on.
        val name = Html.fromHtml(category.name ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
        holder.tvBlogTitle.text = name
        // An absent or empty colour keeps the layout's default; a value Color.parseColor cannot
        // read makes it throw.
        if (!style.categories_text_font_color.isNullOrEmpty()) {
            holder.tvBlogTitle.setTextColor(Color.parseColor(style.categories_text_font_color))
        }
        // Both image calls hang on the same check, so a category without image_src passes false
        // here and skips the next call.
        k2_2.L0(holder.ivBlog, !category.image_src.isNullOrEmpty())
        if (!category.image_src.isNullOrEmpty()) k2_2.f0(holder.ivBlog, category.image_src)
        // The id is turned into a string, so 7 is passed as "7".
        holder.itemView.setOnClickListener { onCategoryClick(category.id.toString(), name) }
    }

    override fun getItemCount() = categories.size
}
