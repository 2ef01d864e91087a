/*
 * Turns blog-category results into the category page list. On success it hides the timeout view,
 * converts each category into a CategoryChild, stores that list on the fragment and gives the same
 * list to the page list view. On a network failure it shows the timeout view; other failures and
 * null results leave the screen as it is.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import com.appmysite.baselibrary.custompages.CategoryChild
import com.peldeno.app220990.databinding.CategoryBinding
import app.network.api.NetworkResult
import com.peldeno.app220990.network.models.blogCategories.BlogCategories

class BlogCategoriesObserver(private val fragment: PageListFragment2) : Observer<NetworkResult<BlogCategories?>?> {
    override fun onChanged(categories: NetworkResult<BlogCategories?>?) {
        categories?.let {
            if (categories is NetworkResult.Success) {
                PageListFragment2.INITIAL_INDEX
                // The cast throws if the fragment's binding is not a CategoryBinding.
                val binding = fragment.binding as CategoryBinding
                binding.ivTimeout.visibility = View.GONE
                // A success must carry a non-null value, because the cast to the non-null type
                // throws on null.
                val blogCategories = categories.value as BlogCategories
                val tempCategories = ArrayList<CategoryChild>()
                blogCategories.forEach {
                    tempCategories.add(
                        CategoryChild().apply {
                            // The category name fills both name and title, and the numeric term_id
                            // and parent become strings.
                            name = it.name
                            title = it.name
                            id = it.term_id.toString()
                            parent = it.parent.toString()
                        }
                    )
                }
                // The previous list object is emptied before the field is pointed at the new one,
                // so anything still holding the old list sees it empty.
                fragment.categoryItems.clear()
                fragment.categoryItems = tempCategories
                binding.pageListView.setPageItems(tempCategories)
            } else if (categories is NetworkResult.Failure) {
                // Only network errors show the timeout view.
                if (categories.isNetworkError) {
                    PageListFragment2.INITIAL_INDEX
                    (fragment.binding as CategoryBinding).ivTimeout.visibility = View.VISIBLE
                }
            }
        }
    }
}
