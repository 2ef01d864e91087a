/*
 * Turns page-list network results into category entries for the page list fragment. A network
 * failure shows the timeout image. A success hides it, converts each page into a CategoryChild,
 * replaces the fragment's category list and hands the new list to the page list view. Other
 * results are ignored.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import com.appmysite.baselibrary.custompages.CategoryChild
import com.peldeno.app220990.databinding.CategoryBinding
import app.network.api.NetworkResult
import com.peldeno.app220990.network.models.customApi.pages.CustomPageList

class PageListObserver2(
    private val fragment: PageListFragment2
) : Observer<NetworkResult<Any?>> {

    override fun onChanged(result: NetworkResult<Any?>) {
        when (result) {

            is NetworkResult.Failure -> {
                // Only network errors show the timeout image; other failures leave the view as it
                // is.
                if (result.isNetworkError) {
                    val binding = fragment.getBinding() as CategoryBinding
                    with(binding) {
                        ivTimeout.visibility = View.VISIBLE
                    }
                }
            }
            is NetworkResult.Success<*> -> {

                val binding = fragment.getBinding() as CategoryBinding
                with(binding) {
                    ivTimeout.visibility = View.GONE
                }
                // The cast throws if a success carries anything other than a CustomPageList.
                val list = result.value as CustomPageList

                val categoryList: ArrayList<CategoryChild> = ArrayList()

                list.forEach {
                    val catCh = CategoryChild()

                    catCh.name = it.name
                    // Id and parent are stored as strings, so a parent of 0 becomes "0".
                    catCh.id = it.id.toString()
                    catCh.parent = it.parent.toString()
                    // The link is read but not kept on the category entry
                    it.link

                    categoryList.add(catCh)
                }

                fragment.categoryItems.clear()
                fragment.categoryItems = categoryList

                binding.pageListView.setPageItems(categoryList)
            }
            else -> {}
        }

    }
}
