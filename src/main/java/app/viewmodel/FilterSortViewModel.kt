package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.peldeno.app220990.network.models.filterSort.FilterResponse

/**
 * Only filters, filterChange and sortOrder notify observers; the plain lists, map and flags change
 * silently but survive configuration changes.
 */
class FilterSortViewModel : ViewModel() {
    val filters = MutableLiveData<List<FilterResponse>>()

    val selectedValues = ArrayList<Int>()

    val appliedValues = ArrayList<Int>()

    var isFilterApplied = false

    val filterChange = MutableLiveData<Triple<String, String, Boolean>>()

    var pendingFilter: Triple<String, String, Boolean>? = null

    @JvmField val sortOrder = MutableLiveData<String>()

    var isSortDescending = false

    var isSortApplied = false

    @JvmField val selectedFilterIds = HashMap<String, MutableList<Int>>()

    /** The product list the filter and sort screens serve: only it takes what they post. */
    var list: Any? = null

    /**
     * [list] opens the filter or sort screen, which offers its own [filterList]. A list other than
     * the one served last starts from no filter chosen: the selections and applied marks are
     * dropped, its [sort] is what the sort screen marks and [defaultSort] what its clear button
     * restores. Nothing posted here reaches a list.
     */
    fun openFrom(list: Any, sort: Triple<String, String, Boolean>, defaultSort: Triple<String, String, Boolean>?, filterList: List<FilterResponse>?) {
        filterList?.let { filters.value = it }
        if (this.list === list) return
        this.list = null
        selectedFilterIds.clear()
        selectedValues.clear()
        appliedValues.clear()
        isFilterApplied = false
        isSortApplied = false
        filterChange.value = sort
        pendingFilter = defaultSort
        this.list = list
    }
}
