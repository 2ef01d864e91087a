package app.ui

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.adapters.FilterDetailAdapter
import com.peldeno.app220990.network.models.filterSort.FilterResponse

/**
 * Called when a filter row is selected: hides the filter list, shows the values
 * of the selected filter in the secondary list and uses its label as heading.
 */
class FilterSelectionHandler(
    val filterFragment : ProductFilterFragment
) : (FilterResponse) -> Unit {
    override fun invoke(response: FilterResponse) {
        // keep the id of the selected filter
        filterFragment.searchQuery = response.id.toString()

        filterFragment.slideView(filterFragment.view_binding.filterRecyclerView, Gravity.START, false)

        // build the value list of the selected filter
        filterFragment.selectedValues =
        response.values.toMutableList()
        val valuesList = filterFragment.selectedValues

        response.id
        // This takes the label of the first filter whose id matches. It throws if filterResponses
        // has no such entry.
        val headingText = filterFragment.filterResponses.filter { it.id.toString() == filterFragment.searchQuery }[0].label
        filterFragment.view_binding.amsTitleBar.setTitleBarHeading(headingText ?: "")
        // The detail adapter is given the view model's selectedFilters, and TermSelectionHandler
        // handles value taps.
        filterFragment.subAdapter =
            FilterDetailAdapter(filterFragment.requireContext(), valuesList, filterFragment.getFilterViewModel().appliedValues, TermSelectionHandler(filterFragment))
        filterFragment.view_binding.filterDetailsRecyclerview.apply {
            layoutManager = LinearLayoutManager(filterFragment.requireContext())
            setNestedScrollingEnabled(true)
            adapter = filterFragment.subAdapter
        }

        // This is posted to the main looper with a 150 ms delay, so it runs only after this method
        // has returned.
        Handler(Looper.getMainLooper()).postDelayed(androidx.activity.j_2(22, filterFragment), 150)
    }
}
