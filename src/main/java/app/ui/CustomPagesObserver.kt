/*
 * Turns a network result of custom pages into CategoryChild items for the page list of
 * CustomPageListFragment. Null results are ignored, and any other result first hides the progress
 * bar. On success, each page's name (used as both name and title), id and parent are copied as
 * strings into a new list, which becomes the fragment's pages and is handed to the list view. A
 * failure shows the no-internet state only when it is a network error; other results leave the
 * view unchanged.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import app.network.api.NetworkResult
import com.appmysite.baselibrary.custompages.CategoryChild
import com.peldeno.app220990.network.models.customApi.pages.CustomPageList

class CustomPagesObserver(val fragment: CustomPageListFragment) : Observer<NetworkResult<CustomPageList>?> {
    override fun onChanged(result: NetworkResult<CustomPageList>?) {
        result?.let {
            fragment.getBinding().progressBar.visibility = View.GONE
            when (result) {
                is NetworkResult.Success -> {
                    var categories = ArrayList<CategoryChild>()
                    result.value.forEachIndexed { index, category ->
                        var item = CategoryChild()
                        item.name = category.name
                        item.title = category.name
                        item.id = category.id.toString()
                        item.parent = category.parent.toString()
                        category.link

                        categories.add(item)

                    }
                    // The previous list object is emptied before the reference is swapped, so
                    // anything still holding it sees an empty list.
                    fragment.pages.clear()

                    fragment.pages = categories
                    fragment.getBinding().amsPageListView.setPageItems(categories)
                }
                is NetworkResult.Failure -> {
                    if (result.isNetworkError)
                        fragment.getBinding().amsPageListView.showNoInternet()
                }
                else -> {

                }
            }
        }

    }
}
