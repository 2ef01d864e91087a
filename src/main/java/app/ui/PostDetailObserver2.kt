/*
 * Renders a blog post detail result into the fragment's list view. Any non-null result first hides
 * the progress bar. A success with a non-null item hides the timeout view, sets a three-row
 * adapter with title, featured image and a dated content row, refreshes the list and may then load
 * related posts. A network failure shows the timeout view instead.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import com.appmysite.baselibrary.custompages.ItemListAdapter
import com.appmysite.baselibrary.custompages.ListItem
import com.peldeno.app220990.databinding.ContentBinding
import app.utils.PriceFormatter
import app.network.api.NetworkResult
import com.peldeno.app220990.network.models.postDetailResponse.PostDetailResponseItem

class PostDetailObserver2(private val fragment: BlogPostDetailFragment) : Observer<NetworkResult<PostDetailResponseItem?>?> {
    override fun onChanged(postData: NetworkResult<PostDetailResponseItem?>?) {
        postData?.let { data ->
            val binding = fragment.binding as ContentBinding
            binding.progressBar.visibility = View.GONE
            if (data is NetworkResult.Success) {
                binding.ivTimeout.visibility = View.GONE
                // A success with a null item leaves the list untouched, although the progress bar
                // is already hidden.
                data.value?.let { item ->
                    binding.listView.setViewAdapter(ItemListAdapter().apply {
                        setItem(0, ListItem().apply {
                            type = 12
                            text = item.title.rendered
                        })
                        setItem(1, ListItem().apply {
                            type = 4
                            // A missing featured image becomes an empty URL rather than null.
                            imageUrl = item.featured_image_src ?: ""
                            ratio = "2:1"
                        })
                        setItem(2, ListItem().apply {
                            type = 14
                            // text is set twice in this row and the later assignment wins, so the
                            // row carries the rendered content, or an empty string, not the title.
                            text = item.title.rendered
                            date = PriceFormatter.formatDate(item.date)
                            imageUrl = item.featured_image_src ?: ""
                            text = item.content?.rendered ?: ""
                        })
                    })
                    // The list is refreshed only after the new adapter is in place.
                    binding.listView.refresh()
                    // Related posts are loaded only when show_related_posts is 1
                    fragment.defaultData.theme?.app_settings?.post_settings?.let { postSettings ->
                        val showRelatedPosts = postSettings.show_related_posts?.let { it == 1 }
                        // If post_settings exists but show_related_posts is null, this throws.
                        if (showRelatedPosts!!) {
                            fragment.loadRelatedPosts(item)
                        }
                    }
                }
            } else if (data is NetworkResult.Failure && data.isNetworkError) {
                binding.ivTimeout.visibility = View.VISIBLE
            }
        }
    }
}
