/*
 * Applies a term's checkbox change in ProductFilterFragment to the view model's selectedValues,
 * appliedValues and selectedFilterIds, keeping the three in step, with the per-key lists filed
 * under the fragment's current searchQuery.
 */
package app.ui

import com.peldeno.app220990.network.models.filterSort.Values

class TermSelectionHandler(val fragment: ProductFilterFragment) : (Values, Boolean) -> Unit {
    override fun invoke(values: Values, isSelected: Boolean) {
        if (isSelected) {
            // Selecting a term that is already selected does nothing, so none of the three
            // collections gets duplicates.
            if (!fragment.viewModel.selectedValues.contains(values.term_id)) {
                fragment.viewModel.selectedValues.add(values.term_id)
                // A filter key seen for the first time gets a new list holding only
                // this term.
                val newList = ArrayList<Int>()
                newList.add(values.term_id)
                fragment.viewModel.appliedValues.add(values.term_id)
                // Keep the selected terms per filter key
                if (fragment.viewModel.selectedFilterIds.containsKey(fragment.searchQuery)) {
                    fragment.viewModel.selectedFilterIds[fragment.searchQuery]?.add(values.term_id)
                }
                else fragment.viewModel.selectedFilterIds[fragment.searchQuery] = newList
            }
        } else {
            // Deselecting removes the term everywhere, but only from the current searchQuery's
            // list; absent terms or keys are skipped.
            fragment.viewModel.selectedValues.remove(values.term_id)
            fragment.viewModel.appliedValues.remove(values.term_id)
            fragment.viewModel.selectedFilterIds[fragment.searchQuery]?.remove(values.term_id)
        }
    }

}
