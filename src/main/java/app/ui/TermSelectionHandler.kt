package app.ui

import com.peldeno.app220990.network.models.filterSort.Values

class TermSelectionHandler(val fragment: ProductFilterFragment) : (Values, Boolean) -> Unit {
    override fun invoke(values: Values, isSelected: Boolean) {
        if (isSelected) {
            // The contains check stops a repeated selection from adding duplicate ids.
            if (!fragment.viewModel.selectedTermIds.contains(values.term_id)) {
                fragment.viewModel.selectedTermIds.add(values.term_id)
                // A filter key seen for the first time gets a copy of every selected id, not only
                // this term.
                val newList = ArrayList<Int>()
                newList.addAll(fragment.viewModel.selectedTermIds)
                fragment.viewModel.checkedTermIds.add(values.term_id)
                // Keep the selected terms per filter key
                if (fragment.viewModel.termIdsByFilter.containsKey(fragment.searchQuery)) {
                    fragment.viewModel.termIdsByFilter[fragment.searchQuery]?.add(values.term_id)
                }
                else fragment.viewModel.termIdsByFilter[fragment.searchQuery] = newList
            }
        } else {
            // Deselecting removes the term from all three collections.
            fragment.viewModel.selectedTermIds.remove(values.term_id)
            fragment.viewModel.checkedTermIds.remove(values.term_id)
            fragment.viewModel.termIdsByFilter[fragment.searchQuery]?.remove(values.term_id)
        }
    }

}
