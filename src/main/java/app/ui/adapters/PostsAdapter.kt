/*
 * Shows paged posts either as grid tiles or as list rows; showGrid picks one mode for the whole
 * adapter. Each item layout holds both variants. Binding makes one visible, hides the other, and
 * fills only the visible one's title, image, date and click handler. onCreateViewHolder looks up
 * and checks the child views once per holder. PostDiffCallback compares items by id to decide
 * identity and by equality to decide whether a row must be rebound.
 */
package app.ui.adapters

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.ui.platform.u2_2
import androidx.fragment.app.z0_2
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ActionClickListener
import app.clicks2.MultiClickListener
import androidx.paging.PagingDataAdapter
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.postsData.PostsDataItem
import com.peldeno.app220990.databinding.LayoutItemPostBinding
import app.utils.PriceFormatter
import imaging.loadImage

/**
 * context is handed to every image load, and showDate controls the date label in both modes.
 * onPostSelected is passed to the row's click listener together with the post bound to that row.
 */
class PostsAdapter(
    private val context: Context, private val showGrid: Boolean,
    private val showDate: Boolean, private val onPostSelected: (PostsDataItem) -> Unit
) :
    PagingDataAdapter<PostsDataItem, PostsAdapter.PostViewHolder>(PostDiffCallback) {

    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        // Get the data model based on position
        val post = getItem(position)
        // getItem can return null for a position whose data is not loaded yet. Such a row is left
        // untouched, so a recycled holder keeps showing its previous post until the real item is
        // bound.
        if (post != null){
            val itemViewBinding = holder.binding
            // Both visibilities are set on every bind so each holder shows exactly one variant,
            // whatever the layout's initial visibility was.
            if (showGrid) {
                itemViewBinding.rlGrid.visibility = View.VISIBLE
                itemViewBinding.rlList.visibility = View.GONE
                // The title arrives as HTML. It is parsed in legacy mode and flattened to plain
                // text, so tags are dropped and entities such as &amp; become their characters.
                itemViewBinding.tvGridPostDescription.text =
                    Html.fromHtml(
                        post.title.rendered, Html.FROM_HTML_MODE_LEGACY
                    ).toString()
                // Image source priority is featured_image_src, then source_url, then an empty
                // string when both are null or empty. For example, featured_image_src "" and
                // source_url "a.jpg" loads "a.jpg".
                if (post.featured_image_src.isNullOrEmpty()) {
                    if (post.source_url.isNullOrEmpty()) {
                        loadImage(context, "", itemViewBinding.ivGridPost, 0)
                    } else {
                        loadImage(context, post.source_url, itemViewBinding.ivGridPost, 0)
                    }
                } else {
                    loadImage(context, post.featured_image_src, itemViewBinding.ivGridPost, 0)
                }
                // Any exception from date formatting is printed and swallowed. The date view then
                // keeps whatever text it had, which on a recycled holder may be another post's
                // date.
                try {
                    itemViewBinding.tvGridDate.text = PriceFormatter.formatDate(post.date)
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                // The listener is rebuilt on each bind so it carries the post currently shown in
                // this row rather than one bound earlier.
                itemViewBinding.rlGrid.setOnClickListener(
                    MultiClickListener(
                        onPostSelected,
                        4,
                        post
                    )
                )
                // GONE rather than INVISIBLE, so a hidden date takes no space in the tile.
                if (showDate) {
                    itemViewBinding.tvGridDate.visibility = View.VISIBLE
                } else {
                    itemViewBinding.tvGridDate.visibility = View.GONE
                }
            } else {
                // The list branch repeats the grid branch's steps on the list views, so changes to
                // one mode's behaviour need the same change here.
                itemViewBinding.rlList.visibility = View.VISIBLE
                itemViewBinding.rlGrid.visibility = View.GONE
                itemViewBinding.tvListPostDescription.text =
                    Html.fromHtml(
                        post.title.rendered, Html.FROM_HTML_MODE_LEGACY
                    ).toString()
                if (post.featured_image_src.isNullOrEmpty()) {
                    if (post.source_url.isNullOrEmpty()) {
                        loadImage(context, "", itemViewBinding.ivListPost, 0)
                    }else{
                        loadImage(context, post.source_url, itemViewBinding.ivListPost, 0)
                    }
                } else {
                    loadImage(context, post.featured_image_src, itemViewBinding.ivListPost, 0)
                }
                try {
                    itemViewBinding.tvListDate.text = PriceFormatter.formatDate(post.date)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Unlike the grid branch, this row gets an ActionClickListener, built from the
                // same callback, the value 4 and the post.
                itemViewBinding.rlList.setOnClickListener(ActionClickListener(onPostSelected, 4, post))
                if (showDate) {
                    itemViewBinding.tvListDate.visibility = View.VISIBLE
                } else {
                    itemViewBinding.tvListDate.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Each required child is looked up in a fixed order. If iv_grid_post were absent, missingId
     * would already hold R.id.iv_grid_post when the chain falls through, so the exception names
     * that id.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        // Inflate the custom layout
        val itemView = z0_2.c(parent, R.layout.layout_item_post, parent, false)
        // Bind the layout's views; the id of the first missing one is reported
        var missingId = R.id.cv_grid_post
        // cv_grid_post and cv_list_post are only checked for presence; neither is passed to the
        // binding.
        if (u2_2.z(itemView, R.id.cv_grid_post) as CardView? != null) {
            missingId = R.id.cv_list_post
            if (u2_2.z(itemView, R.id.cv_list_post) as CardView? != null) {
                missingId = R.id.iv_grid_post
                val ivGridPost = u2_2.z(itemView, R.id.iv_grid_post) as ImageView?
                if (ivGridPost != null) {
                    missingId = R.id.iv_list_post
                    val ivListPost = u2_2.z(itemView, R.id.iv_list_post) as ImageView?
                    if (ivListPost != null) {
                        missingId = R.id.rl_grid
                        val rlGrid = u2_2.z(itemView, R.id.rl_grid) as RelativeLayout?
                        if (rlGrid != null) {
                            missingId = R.id.rl_list
                            val rlList = u2_2.z(itemView, R.id.rl_list) as RelativeLayout?
                            if (rlList != null) {
                                missingId = R.id.tv_grid_date
                                val tvGridDate = u2_2.z(itemView, R.id.tv_grid_date) as TextView?
                                if (tvGridDate != null) {
                                    missingId = R.id.tv_grid_post_description
                                    val tvGridPostDescription =
                                        u2_2.z(itemView, R.id.tv_grid_post_description) as TextView?
                                    if (tvGridPostDescription != null) {
                                        missingId = R.id.tv_list_date
                                        val tvListDate = u2_2.z(itemView, R.id.tv_list_date) as TextView?
                                        if (tvListDate != null) {
                                            missingId = R.id.tv_list_post_description
                                            val tvListPostDescription =
                                                u2_2.z(itemView, R.id.tv_list_post_description) as TextView?
                                            if (tvListPostDescription != null) {
                                                // The root is cast to RelativeLayout, so changing
                                                // the layout's root type makes this cast throw at
                                                // inflation time.
                                                val binding = LayoutItemPostBinding(
                                                    itemView as RelativeLayout, ivGridPost, ivListPost,
                                                    rlGrid, rlList, tvGridDate, tvGridPostDescription,
                                                    tvListDate, tvListPostDescription
                                                )
                                                return PostViewHolder(binding)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric id into
        // its package:type/name form for the message.
        throw NullPointerException(
            "Missing required view with ID: " + itemView.resources.getResourceName(missingId)
        )
    }

    /**
     * Identity by id lets the paging differ tell a moved or updated post from a replaced one.
     * Content equality relies on how PostsDataItem defines ==.
     */
    object PostDiffCallback : DiffUtil.ItemCallback<PostsDataItem>() {
        override fun areItemsTheSame(oldItem: PostsDataItem, newItem: PostsDataItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: PostsDataItem, newItem: PostsDataItem): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Holds the binding so onBindViewHolder can reach the grid and list views of the same item.
     */
    class PostViewHolder(val binding: LayoutItemPostBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val viewType = 0
        }
    }
}
