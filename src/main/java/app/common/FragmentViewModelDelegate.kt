package app.common

/**
 * Holds the splash screen's app-open ad state: the unit being shown.
 */
class FragmentViewModelDelegate {
    var adUnitId: String? = null
}
