/*
 * Binds one post per grid cell from a fixed list, inflating from the parent's context; apart from
 * the layout it binds exactly as the banner pager does.
 */
package app.ui.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Value

/**
 * The cells of the home popular posts grid (featured image and title); a tap passes the
 * post to [onPostClick].
 */
class PopularBlogsAdapter(
    private val posts: List<Value>,
    private val onPostClick: (Value) -> Unit
) : RecyclerView.Adapter<PopularBlogsAdapter.PostViewHolder>() {

    class PostViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivBlog: ImageView = view.findViewById(R.id.iv_blog)!!
        val tvBlogTitle: TextView = view.findViewById(R.id.tv_blog_title)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PostViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.layout_item_popular_blogs, parent, false)
    )

    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        val post = posts[position]
        // A null rendered title becomes "" before decoding, so the cell shows plain text and never
        // "null".
        holder.tvBlogTitle.text = Html.fromHtml(post.title.rendered ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
        // The image call runs on every bind, with null in place of a missing or empty
        // featured_image_src.
        if (!post.featured_image_src.isNullOrEmpty()) k2_2.f0(holder.ivBlog, post.featured_image_src) else k2_2.f0(holder.ivBlog, null)
        // The whole post object is handed over, not only its id.
        holder.itemView.setOnClickListener { onPostClick(post) }
    }

    override fun getItemCount() = posts.size
}
