/*
 * Filters multiple-choice options while the user types in a SearchView, shows the result list and
 * passes the matches to an ItemAdapter.
 */
package app.ui

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.base.ItemAdapter
import com.peldeno.app220990.network.models.checkoutFields.MultipleOptionData

class OptionSearchListener(val recyclerView: RecyclerView, val options: ArrayList<MultipleOptionData>, val resultCallback: ItemAdapter<MultipleOptionData>) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String?): Boolean {
        recyclerView.visibility = View.VISIBLE
        val newList = arrayListOf<MultipleOptionData>()
        options.forEach {
            // The match is a case-sensitive substring test, so "Re" matches "Red" but not "red". A
            // null query becomes "", which every name contains, so all options come back.
            if(it.name.contains(newText ?: "")) newList.add(it)
        }
        resultCallback.setItems(newList)
        // Returning false leaves the SearchView's default handling in place.
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }
}
