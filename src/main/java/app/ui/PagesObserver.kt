/*
 * Maps one pages result onto the fragment's binding: the spinner is hidden first in every case,
 * then the success branch feeds both the fragment and the list view from the same page list.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import app.network.api.NetworkResult
import com.appmysite.baselibrary.custompages.CategoryChild
import com.peldeno.app220990.databinding.PageListBinding
import com.peldeno.app220990.network.models.pagesData.PagesData

/**
 * Shows a pages result in PageListFragment: the pages are kept for click lookups and listed by
 * title; with no connection the no-internet view is shown.
 */
class PagesObserver(private val fragment: PageListFragment) : Observer<NetworkResult<PagesData>> {

    override fun onChanged(value: NetworkResult<PagesData>) {
        val binding = fragment.binding as PageListBinding
        binding.progressBar.visibility = View.GONE
        when (value) {
            is NetworkResult.Success -> {
                // Stored before the list is built, so the fragment already holds every page by the
                // time the view shows its row.
                fragment.addPages(value.value)
                val items = ArrayList<CategoryChild>()
                for (page in value.value) {
                    val item = CategoryChild()
                    item.setTitle(page.title.rendered)
                    // Ids and parents are passed as strings; a page with id 42 becomes "42".
                    item.setId(page.id.toString())
                    item.setParent(page.parent.toString())
                    items.add(item)
                }
                binding.amsPageListView.setPageItems(items)
            }
            is NetworkResult.Failure -> {
                // Any other failure leaves the view as it was, with only the spinner hidden.
                if (value.isNetworkError) binding.amsPageListView.showNoInternet()
            }
        }
    }
}
