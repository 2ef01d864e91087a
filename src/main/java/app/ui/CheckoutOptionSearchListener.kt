/*
 * Query listener that shows the results list on every text change and gives the adapter only the
 * options whose names contain the query; submitting adds no handling of its own.
 */
package app.ui

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.base.ItemAdapter
import com.peldeno.app220990.network.models.checkoutFields.MultipleOptionData

class CheckoutOptionSearchListener
    (
    val resultsView: RecyclerView,
    val options: ArrayList<MultipleOptionData>,
    val filterListener: ItemAdapter<MultipleOptionData>
) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(p0: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // The list is shown even when nothing matches, in which case it is left empty.
        this.resultsView.visibility = View.VISIBLE
        val validOptions: ArrayList<MultipleOptionData> = ArrayList()
        // Matching is case-sensitive: query "Ca" keeps "Card" but drops "card".
        for (option in options) {
            // A missing query matches every option
            if (option.name.contains(newText ?: "", ignoreCase = false)) {
                validOptions.add(option)
            }
        }
        this.filterListener.setItems(validOptions)
        // Returning false leaves the SearchView's default handling in place.
        return false
    }
}
