/*
 * Turns a page-list request result into the list rows of a CustomPageListFragment. Any non-null
 * result first hides the progress bar. A success is converted into CategoryChild rows, which are
 * both kept in the fragment's pages and passed to the page list view. A network failure shows the
 * no-internet state instead. Null results are ignored, and a failure that is not a network error
 * only hides the progress bar.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import com.appmysite.baselibrary.custompages.CategoryChild
import com.peldeno.app220990.databinding.FragmentCustomPageListBinding
import app.network.api.NetworkResult
import com.peldeno.app220990.network.models.customApi.pages.CustomPageList

class PageListObserver(
    private val owner: CustomPageListFragment
) : Observer<NetworkResult<CustomPageList>?> {

    override fun onChanged(result: NetworkResult<CustomPageList>?) {
        result?.let {
            val bindingFragment = owner

            val bindingPage = bindingFragment.binding as FragmentCustomPageListBinding
            val progressBar = bindingPage.progressBar
            progressBar.visibility = View.GONE

            // Only Success and network-error Failure change the list; every other outcome leaves
            // the current rows as they are.
            if (it is NetworkResult.Success) {
                val pageList = it.value as CustomPageList

                val categoryList = ArrayList<CategoryChild>()

                for (hit in pageList) {
                    val categoryChild = CategoryChild().apply {
                        name = hit.name
                        title = hit.name
                        // The row id prefers term_id over id; e.g. term_id 12 with id 5 gives
                        // "12", while a null term_id falls back to "5".
                        id = if (hit.term_id == null) {
                            hit.id.toString()
                        } else {
                            hit.term_id.toString()
                        }
                        parent = hit.parent.toString()
                        hit.link
                    }

                    categoryList.add(categoryChild)
                }

                bindingFragment.pages.clear()

                // The fragment keeps the same list object that the view displays below, so its
                // pages match what is on screen.
                bindingFragment.pages = categoryList

                val binding = bindingFragment.binding as FragmentCustomPageListBinding
                val adapter = binding.amsPageListView
                adapter.setPageItems(categoryList)

            } else if (it is NetworkResult.Failure && it.isNetworkError) {
                val bindingPageFailure = bindingFragment.binding as FragmentCustomPageListBinding
                val adapterFailure = bindingPageFailure.amsPageListView
                adapterFailure.showNoInternet()
            }
        }
    }
}
