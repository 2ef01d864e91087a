/*
 * Renders recent blog posts as cards with a featured image, a plain-text title and a formatted
 * date, styled from one shared Style. On each bind the card background comes either from the
 * style's color object, passed to the compose view, or from a color string applied to the card.
 * The object wins when both are set. Tapping a card gives the post to onBlogSelected.
 * onCreateViewHolder looks up each child in turn and builds the binding only when all of them are
 * present, otherwise throwing with the first missing id.
 */
package app.ui.adapters

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.ui.platform.u2_2
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import coil.load
import coil.transform.RoundedCornersTransformation
import com.appmysite.baselibrary.composeview.AmsComposeView
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Style
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.databinding.RecentBlogBinding
import app.utils.PriceFormatter

class RecentBlogAdapter(
    val blogs: List<Value>,
    val style: Style,
    val onBlogSelected: (blog: Value) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return blogs.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as RecentBlogAdapter.RecentBlogViewHolder

        val blog: Value = blogs[position]
        val b = viewHolder.binding

        // The Style is shared by all rows, so every card gets the same background treatment.
        if (style.section_button_color_object != null) {
            val appData = style.section_button_color_object.app_data
            b.compView.setBackgroundData(u2_2.L(appData))
        } else if (style.section_button_color != null) {
            if (style.section_button_color.isNotEmpty()) {
                // The string must be in a form Color.parseColor accepts, such as "#1E88E5" or a
                // color name.
                val colorString = style.section_button_color
                b.card.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(colorString)))
            }
        }

        if(!blog.featured_image_src.isNullOrEmpty()) {
            // Each corner is rounded by 10 pixels.
            b.ivRecentBlog.load(blog.featured_image_src) {
                placeholder(R.drawable.img_placeholder)
                transformations(RoundedCornersTransformation(10f, 10f,10f, 10f))
            }
        } else {
            // Loading null replaces the image that a recycled card may still show from an earlier
            // post.
            b.ivRecentBlog.load(null as String?)
        }

        // Rendered titles may hold HTML entities and tags; converting to plain text turns "&amp;"
        // into "&" and drops the markup.
        b.tvRecentBlogTitle.text = Html.fromHtml(
            blog.title.rendered ?: "",
            Html.FROM_HTML_MODE_LEGACY
        ).toString()
        // No pattern is passed here, so the date appears in whatever format formatDate uses by
        // default.
        b.tvRecentBlogDate.text = PriceFormatter.formatDate(blog.date)

        b.card.setOnClickListener {
            onBlogSelected(blog)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_recent_blogs, parent, false)
        // Id of the first child view that could not be found
        var missingId = R.id.comp_view
        val compView = ViewBindings.findChildViewById<AmsComposeView>(view, R.id.comp_view)
        if (compView != null) {
            // The root view itself is the card, and it is passed for both the root slot and the
            // card slot of the binding.
            val card = view as CardView
            missingId = R.id.iv_recent_blog
            val ivRecentBlog = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_recent_blog)
            if (ivRecentBlog != null) {
                missingId = R.id.tv_recent_blog_date
                val tvRecentBlogDate = ViewBindings.findChildViewById<TextView>(view, R.id.tv_recent_blog_date)
                if (tvRecentBlogDate != null) {
                    missingId = R.id.tv_recent_blog_title
                    val tvRecentBlogTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_recent_blog_title)
                    if (tvRecentBlogTitle != null) {
                        val recentBlogViewHolder = RecentBlogViewHolder(
                            RecentBlogBinding(card, compView, card, ivRecentBlog, tvRecentBlogDate, tvRecentBlogTitle)
                        )
                        return recentBlogViewHolder
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    class RecentBlogViewHolder(val binding: RecentBlogBinding) :
        RecyclerView.ViewHolder(binding.root)
}
