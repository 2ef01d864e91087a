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
}
