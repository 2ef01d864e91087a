/*
 * Turns a post detail network result into content for the blog post detail fragment. On a
 * non-empty success, it reads the theme's post settings to choose between two paths. One hands the
 * first post's link to a web view fragment. The other builds a list of title, featured image,
 * content and optional tags, then attaches the adapter and refreshes the list. The settings are
 * then read again to decide whether to ask the fragment for related posts, and this happens on
 * either path. A network failure passes the timeout view to a k2_2 helper.
 */
package app.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import com.appmysite.baselibrary.custompages.ItemListAdapter
import com.appmysite.baselibrary.custompages.ListItem
import app.network.api.NetworkResult
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.network.models.postDetailResponse.PostDetailResponse
import com.appmysite.baselibrary.custompages.TermItem
import app.utils.PriceFormatter

class PostDetailObserver(
    val fragment: BlogPostDetailFragment
) : Observer<NetworkResult<PostDetailResponse>> {

    override fun onChanged(result: NetworkResult<PostDetailResponse>) {
        result?.let { res ->

            k2_2.V(fragment.binding.progressBar)

            // Success
            if (res is NetworkResult.Success) {
                k2_2.V(fragment.binding.ivTimeout)

                val responseModel = res.value

                if (responseModel.isNotEmpty()) {

                    // The adapter is created before the settings check. An empty adapter is
                    // therefore still attached and refreshed when the settings are missing or the
                    // web view path is taken.
                    val adapter = ItemListAdapter()

                    var displaySettings = fragment.defaultData.theme
                        ?.app_settings
                        ?.post_settings

                    if (displaySettings != null) {
                        // The web view branch adds no list items. The post link travels under the
                        // "url" argument key.
                        if (displaySettings.enable_web_view_interface_bool?.let { k2_2.c0(it) }!!) {
                            val webFragment = WebViewFragment2()
                            val bundle = Bundle()
                            bundle.putString("url", responseModel[0].link)
                            webFragment.arguments = bundle
                            fragment.navigateTo(webFragment)

                        } else {
                            // Item 1: Title
                            var listItem = ListItem().apply {
                                type = 12
                                text = responseModel[0].title.rendered

                                // Publish date, author and categories are each gated by their own
                                // post setting, and all of them land on the single title item.
                                if (displaySettings.show_publish_date?.let { k2_2.c0(it) }!!) {
                                    date = PriceFormatter.formatDate(responseModel[0].date)
                                }

                                if (displaySettings.show_author?.let { k2_2.c0(it) }!!) {
                                    // Author data comes from the embedded payload. The first
                                    // author's name fills the author field, and its image96 avatar
                                    // fills the image field when avatar URLs exist.
                                    responseModel[0]._embedded?.let { embedded ->
                                        val authors = embedded.author
                                        if (authors != null && k2_2.W(authors)) {
                                            author = authors[0].name
                                            authors[0].avatar_urls?.let { avatarUrls ->
                                                imageUrl = avatarUrls.image96
                                            }
                                        }
                                    }
                                }

                                if (displaySettings.show_categories?.let { k2_2.c0(it) }!!) {
                                    // Only the first group of embedded terms is treated as
                                    // categories. Each term becomes a TermItem whose numeric id is
                                    // converted to a string.
                                    responseModel[0]._embedded?.let { embedded ->
                                        embedded.wp_term?.firstOrNull()?.let { wpTerms ->
                                            val categories = ArrayList<TermItem>()
                                            for (category in wpTerms) {
                                                var item = TermItem()
                                                item.name = category.name
                                                item.id = category.id.toString()
                                                categories.add(item)
                                            }

                                            // Here this.categories refers to the ListItem's field,
                                            // because the local list shadows that name.
                                            this.categories = categories
                                        }
                                    }
                                }
                            }
                            adapter.setItem(0, listItem)

                            // Item 2: Image
                            listItem = ListItem().apply {
                                type = 4
                                // A missing featured image becomes an empty URL, and the image
                                // item always gets a 2:1 ratio.
                                imageUrl =
                                    responseModel[0].featured_image_src ?: ""
                                ratio = "2:1"
                            }
                            adapter.setItem(1, listItem)

                            // Item 3: Description
                            listItem = ListItem().apply {
                                type = 14
                                text = responseModel[0].content?.rendered ?: ""
                            }
                            adapter.setItem(2, listItem)


                            // Item 4: Tags
                            if (displaySettings.show_tags?.let { it == 1 }!!) {
                                responseModel[0]._embedded?.let { embedded ->
                                    embedded.wp_term?.let { wpTerms ->
                                        val tags = ArrayList<TermItem>()
                                        var isTagPresent = false
                                        // Tags are gathered from every term group, not only the
                                        // first, and only terms whose taxonomy is post_tag are
                                        // kept. For example, groups [[category A], [tag x, tag y]]
                                        // yield tags x and y.
                                        for (terms in wpTerms) {
                                            for (tag in terms) {
                                                if (tag.taxonomy == "post_tag") {
                                                    val tagItem = TermItem()
                                                    tagItem.id = tag.id.toString()
                                                    tagItem.name = tag.name
                                                    tags.add(tagItem)

                                                    isTagPresent = true
                                                }
                                            }
                                        }

                                        // The tag item at slot 3 is added only when at least one
                                        // post_tag term was found, so a post without tags shows
                                        // three items.
                                        if (isTagPresent) {
                                            listItem = ListItem().apply {
                                                type = 13
                                                this.tags = tags
                                            }
                                            adapter.setItem(3, listItem)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Assign adapter to RV
                    fragment.binding.let { binding -> binding.listView.setViewAdapter(adapter) }

                    // refresh list
                    fragment.binding.listView.refresh()

                    // The settings are read from defaultData again. Related posts load whenever
                    // show_related_posts equals 1, independent of the web view choice.
                    displaySettings = fragment.defaultData.theme
                        ?.app_settings
                        ?.post_settings

                    if (displaySettings != null) {
                        val enable_related_post =
                            displaySettings.show_related_posts?.let { it == 1 }!!

                        if (enable_related_post) {
                            val post = responseModel[0]
                            fragment.loadRelatedPosts(post)
                        }
                    }
                }
                // Error
            } else if (res is NetworkResult.Failure) {

                // Only network errors touch the timeout view. Other failures do nothing beyond the
                // progress bar call made at the start.
                if (res.isNetworkError) {
                    k2_2.y0(fragment.binding.ivTimeout)
                }
            }
        }
    }
}
